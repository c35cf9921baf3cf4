/*
 * One ERP staff record with name, phone, code and the id of its organisation.
 */
package com.evlavik.core.erp.model.openapi.response.erp;

import lombok.Data;

/** ERP 人员 */
@Data
public class UserResponse {

    private String id;

    private String name;

    private String phone;

    private String orgId;

    private String code;
}

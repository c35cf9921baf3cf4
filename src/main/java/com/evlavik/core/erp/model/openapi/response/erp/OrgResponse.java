/*
 * One organisation as returned by the ERP, with the id of its parent.
 */
package com.evlavik.core.erp.model.openapi.response.erp;

import lombok.Data;

/** ERP 组织 */
@Data
public class OrgResponse {

    private String id;

    private String name;

    private String parentId;

    private String code;
}

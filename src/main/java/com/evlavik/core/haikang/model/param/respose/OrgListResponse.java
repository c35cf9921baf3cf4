/*
 * Organisation as listed by orgList or returned from addOrg, with its parent's code.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 海康组织 */
@Data
public class OrgListResponse {

    private String orgIndexCode;

    private String orgName;

    private String parentOrgIndexCode;
}

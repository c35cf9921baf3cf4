/*
 * Organisation create or update body: the organisation's index code, its name and its parent's
 * index code.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 海康组织新增、修改 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrgRequest {

    private String orgIndexCode;

    private String orgName;

    private String parentIndexCode;
}

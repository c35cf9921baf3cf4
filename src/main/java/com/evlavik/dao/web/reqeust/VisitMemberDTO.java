/*
 * Filters for members who can be visited: name text and an organization id.
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("可拜访人员查询")
public class VisitMemberDTO {

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("组织")
    private Integer companyId;
}

/*
 * Light view of a person who can be visited, with organisation and position given as names rather
 * than ids so the client can show them directly.
 */
package com.evlavik.dao.web.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("被访人")
public class MemberVO {

    @ApiModelProperty("主键")
    private Integer id;

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("组织")
    private String companyName;

    @ApiModelProperty("岗位")
    private String positionName;
}

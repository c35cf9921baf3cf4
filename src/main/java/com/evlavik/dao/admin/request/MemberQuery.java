/*
 * Filters for member search by type, name, phone, company, status and employment status; status
 * and workStatus codes match the MEMBER_ and WORK_ constants in Constants. Extending
 * LoginUserModel lets the query carry the current user, which JSON cannot set.
 */
package com.evlavik.dao.admin.request;

import com.evlavik.core.model.LoginUserModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("人员查询")
public class MemberQuery extends LoginUserModel {

    @ApiModelProperty("类型 1访客 2内部人员")
    private Integer type;

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("组织")
    private Integer companyId;

    @ApiModelProperty("状态 0正常 1冻结 2拉黑")
    private Integer status;

    @ApiModelProperty("在职状态 0在职 1离职")
    private Integer workStatus;
}

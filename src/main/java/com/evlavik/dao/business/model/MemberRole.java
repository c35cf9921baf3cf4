/*
 * Entity for member_role, a link row pairing one member with one access-control role. A member
 * with several roles has several rows.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("人员角色关联信息")
@TableName("member_role")
public class MemberRole extends BaseModel {

    @ApiModelProperty("人员")
    private Integer memberId;

    @ApiModelProperty("门禁角色")
    private Integer roleId;
}

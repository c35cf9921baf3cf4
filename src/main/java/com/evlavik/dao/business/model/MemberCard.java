/*
 * Entity for member_card, which binds a card code to a member. It tracks the card's own state
 * separately from whether the card has been sent to the hk platform.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("用户卡片绑定信息表")
@TableName("member_card")
public class MemberCard extends BaseModel {

    @ApiModelProperty("人员")
    private Integer memberId;

    /**
     * Not a column, so it stays null after a plain select unless other code copies in the member's
     * name.
     */
    @ApiModelProperty("人员姓名")
    @TableField(exist = false)
    private String memberName;

    @ApiModelProperty("卡号")
    private String code;

    /**
     * The codes are 0 normal, 1 reported lost and 2 returned. hkStatus is tracked on its own line.
     */
    @ApiModelProperty("状态 0正常 1挂失 2已退卡")
    private Integer status;

    @ApiModelProperty("海康下发状态 0待下发 1已下发 2失败")
    private Integer hkStatus;

    @ApiModelProperty("海康下发时间")
    private Date hkDate;
}

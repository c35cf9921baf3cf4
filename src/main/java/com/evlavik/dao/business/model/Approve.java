/*
 * MyBatis-Plus entity for the approve table: one row per approver and level for a business object
 * such as a visitor application. With callSuper = true, equality includes the BaseModel fields.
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
@ApiModel("审批信息记录表")
@TableName("approve")
public class Approve extends BaseModel {

    @ApiModelProperty("业务对象（访客申请）")
    private Integer objId;

    @ApiModelProperty("业务类型 0访客申请")
    private Integer objType;

    @ApiModelProperty("审批人")
    private Integer memberId;

    /**
     * Level orders the chain; status 0 marks rows whose level has not yet been reached.
     */
    @ApiModelProperty("审批级别")
    private Integer level;

    @ApiModelProperty("状态 0未到 1待审批 2通过 3驳回 4无需处理")
    private Integer status;

    @ApiModelProperty("审批意见")
    private String checkInfo;

    @ApiModelProperty("审批时间")
    private Date checkDate;

    /**
     * exist = false excludes memberName from inserts, updates and selects, so it stays null unless
     * code sets it.
     */
    @ApiModelProperty("审批人姓名")
    @TableField(exist = false)
    private String memberName;
}

/*
 * Entity for car_use_book: a member's request to use one car over a time window, with a status
 * flow and transient display fields.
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
@ApiModel("车辆_用车申请信息表")
@TableName("car_use_book")
public class CarUseBook extends BaseModel {

    @ApiModelProperty("车辆")
    private Integer carId;

    @ApiModelProperty("申请人")
    private Integer memberId;

    @ApiModelProperty("开始时间")
    private Date startTime;

    @ApiModelProperty("结束时间")
    private Date endTime;

    @ApiModelProperty("用车事由")
    private String reason;

    /**
     * Pending is 0 here, whereas Approve uses 1 for pending and 0 for not yet reached.
     */
    @ApiModelProperty("状态 0待审批 1通过 2驳回 3撤销")
    private Integer status;

    @ApiModelProperty("撤销说明")
    private String revokeInfo;

    /**
     * carCode and memberName are excluded from SQL, so they stay null unless code fills them.
     */
    @ApiModelProperty("车牌号")
    @TableField(exist = false)
    private String carCode;

    @ApiModelProperty("申请人姓名")
    @TableField(exist = false)
    private String memberName;

    /** 查看人可撤销 */
    @TableField(exist = false)
    private Boolean canRevoke;
}

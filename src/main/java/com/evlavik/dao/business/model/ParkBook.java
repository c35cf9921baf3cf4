/*
 * Entity for park_book, which holds one vehicle reservation for a parking lot over a time window.
 * It also stores the reservation number, dispatch state, time and result text from the hk
 * platform.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.SqlCondition;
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
@ApiModel("车辆预约记录信息表")
@TableName("park_book")
public class ParkBook extends BaseModel {

    @ApiModelProperty("车辆")
    private Integer carId;

    /**
     * As a query condition, a non-null carCode matches with LIKE, so part of a plate finds the
     * booking.
     */
    @ApiModelProperty("车牌号")
    @TableField(condition = SqlCondition.LIKE)
    private String carCode;

    @ApiModelProperty("停车场")
    private Integer parkId;

    /**
     * startTime and endTime form the booking window. Nothing in the entity checks that start comes
     * before end.
     */
    @ApiModelProperty("开始时间")
    private Date startTime;

    @ApiModelProperty("结束时间")
    private Date endTime;

    @ApiModelProperty("海康预约单号")
    private String hkId;

    @ApiModelProperty("海康下发状态 0待下发 1已下发 2失败")
    private Integer hkStatus;

    @ApiModelProperty("海康下发时间")
    private Date hkDate;

    /**
     * Free-text result stored alongside the numeric hkStatus.
     */
    @ApiModelProperty("海康下发结果")
    private String hkInfo;

    /**
     * Not a column; it holds the name of the lot referenced by parkId and is null after a plain
     * select.
     */
    @ApiModelProperty("停车场名称")
    @TableField(exist = false)
    private String parkName;
}

/*
 * Entity for car_event: one row per pushed parking event, recording plate, park, gate, lane,
 * direction and picture. The startTime and endTime fields are query inputs, not columns.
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
@ApiModel("停车场事件推送记录表")
@TableName("car_event")
public class CarEvent extends BaseModel {

    /**
     * eventId and parkIndex keep the external system's own codes rather than local keys.
     */
    @ApiModelProperty("海康事件编码")
    private String eventId;

    @ApiModelProperty("事件类型")
    private Integer eventType;

    @ApiModelProperty("发生时间")
    private Date happenTime;

    @ApiModelProperty("车牌号")
    @TableField(condition = SqlCondition.LIKE)
    private String plateNo;

    @ApiModelProperty("海康停车场编码")
    private String parkIndex;

    @ApiModelProperty("停车场")
    private String parkName;

    @ApiModelProperty("出入口")
    private String gateName;

    @ApiModelProperty("车道")
    private String roadwayName;

    /**
     * Direction codes are 0 for entry and 1 for exit; DeviceEvent.inOut uses the opposite
     * convention, 1 for in and 0 for out.
     */
    @ApiModelProperty("进出方向 0入场 1出场")
    private Integer inoutType;

    @ApiModelProperty("图片")
    private String picUrl;

    /** 查询：发生时间起 */
    @TableField(exist = false)
    private Date startTime;

    /** 查询：发生时间止 */
    @TableField(exist = false)
    private Date endTime;
}

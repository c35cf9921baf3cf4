/*
 * Entity for device_event: one row per pushed door-access event, with the door point, person,
 * card, direction and picture. startTime and endTime are transient range inputs for queries.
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
@ApiModel("门禁事件推送记录表")
@TableName("device_event")
public class DeviceEvent extends BaseModel {

    @ApiModelProperty("海康事件编码")
    private String eventId;

    @ApiModelProperty("事件类型")
    private Integer eventType;

    @ApiModelProperty("发生时间")
    private Date happenTime;

    @ApiModelProperty("门禁点编码")
    private String srcIndex;

    @ApiModelProperty("门禁点")
    @TableField(condition = SqlCondition.LIKE)
    private String srcName;

    @ApiModelProperty("海康人员编码")
    private String personNo;

    @ApiModelProperty("卡号")
    private String cardNo;

    /**
     * 1 means in and 0 means out, the reverse of CarEvent.inoutType.
     */
    @ApiModelProperty("进出方向 1进 0出")
    private Integer inOut;

    @ApiModelProperty("图片")
    private String picUrl;

    /**
     * Local member id, kept alongside the external personNo.
     */
    @ApiModelProperty("人员")
    private Integer memberId;

    /** 查询：发生时间起 */
    @TableField(exist = false)
    private Date startTime;

    /** 查询：发生时间止 */
    @TableField(exist = false)
    private Date endTime;
}

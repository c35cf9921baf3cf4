/*
 * Entity for platform_broadcast_log, which holds one message pushed to an LED screen or a
 * broadcast device. It records the job and dock the message was for, the text sent, whether it
 * succeeded and the device's reply.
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
@ApiModel("月台_LED和广播提醒下发记录")
@TableName("platform_broadcast_log")
public class PlatformBroadcastLog extends BaseModel {

    @ApiModelProperty("作业任务")
    private Integer jobId;

    @ApiModelProperty("月台")
    private Integer platformId;

    @ApiModelProperty("设备")
    private Integer deviceId;

    /**
     * Here 0 is LED and 1 is broadcast. PlatformDevice uses 1 for LED and 2 for broadcast, so type
     * values cannot be copied between them.
     */
    @ApiModelProperty("类型 0LED 1广播")
    private Integer type;

    @ApiModelProperty("内容")
    private String content;

    /**
     * 0 means success and 1 means failure.
     */
    @ApiModelProperty("状态 0成功 1失败")
    private Integer status;

    @ApiModelProperty("返回内容")
    private String response;
}

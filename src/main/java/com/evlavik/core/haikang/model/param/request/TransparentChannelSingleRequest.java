/*
 * API input that names an LED screen by its primary key and gives the text to show on it.
 */
package com.evlavik.core.haikang.model.param.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("设置LED屏文案")
public class TransparentChannelSingleRequest {

    @ApiModelProperty("LED屏设备主键")
    private Integer deviceId;

    @ApiModelProperty("文案")
    private String content;
}

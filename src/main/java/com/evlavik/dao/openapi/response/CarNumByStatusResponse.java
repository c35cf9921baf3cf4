/*
 * Car counts by queue stage: waiting for a call, waiting inside, called (including those being
 * transferred), working, suspended on exception, and completed today.
 */
package com.evlavik.dao.openapi.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class CarNumByStatusResponse {

    @ApiModelProperty("待叫号")
    private Integer waitCall;

    @ApiModelProperty("入园等待")
    private Integer inWait;

    @ApiModelProperty("已叫号（含转移中）")
    private Integer called;

    @ApiModelProperty("作业中")
    private Integer working;

    @ApiModelProperty("异常挂起")
    private Integer exception;

    @ApiModelProperty("今日作业完成")
    private Integer done;
}

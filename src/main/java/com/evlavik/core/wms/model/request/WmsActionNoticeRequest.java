/*
 * The WMS number and transport bill number that identify a notice; richer notice requests extend
 * this pair.
 */
package com.evlavik.core.wms.model.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/** 取消通知单、作业完成 */
@Data
public class WmsActionNoticeRequest {

    @ApiModelProperty("WMS单号")
    private String iocode;

    @ApiModelProperty("运输单号")
    private String carryBillCode;
}

/*
 * Platform row together with its current job, if there is one. When jobId is null, the job fields
 * after it are empty too. jobType is 0 inbound, 1 outbound or 4 no WMS document.
 */
package com.evlavik.dao.openapi.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
public class PlatformDataListResponse {

    private Integer platformId;

    private String platformName;

    @ApiModelProperty("当前任务，无则以下为空")
    private Integer jobId;

    @ApiModelProperty("任务状态")
    private Integer jobStatus;

    @ApiModelProperty("任务类型 0入库 1出库 4无WMS单据")
    private Integer jobType;

    private String carCodeFront;

    @ApiModelProperty("开始作业时间")
    private Date startDate;
}

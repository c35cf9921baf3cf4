/*
 * Platform counts: the total, those working on a current job, idle and disabled. These are the
 * same three states PlatformStatusListResponse reports for each platform.
 */
package com.evlavik.dao.openapi.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PlatformNumByStatusResponse {

    @ApiModelProperty("月台总数")
    private Integer total;

    @ApiModelProperty("作业中（有当前任务）")
    private Integer working;

    @ApiModelProperty("空闲")
    private Integer idle;

    @ApiModelProperty("禁用")
    private Integer disabled;
}

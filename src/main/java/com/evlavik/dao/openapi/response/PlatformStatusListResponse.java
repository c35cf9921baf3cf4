/*
 * Platform id and name with a status of 0 idle, 1 working or 2 disabled.
 */
package com.evlavik.dao.openapi.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PlatformStatusListResponse {

    private Integer id;

    private String name;

    @ApiModelProperty("0空闲 1作业中（有当前任务） 2禁用")
    private Integer status;
}

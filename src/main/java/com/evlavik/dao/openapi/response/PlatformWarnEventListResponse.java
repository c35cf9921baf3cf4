/*
 * Car log line plus a warning type: 0 work timeout, 1 entry timeout, 2 check-in timeout.
 */
package com.evlavik.dao.openapi.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PlatformWarnEventListResponse extends CarLogsListResponse {

    @ApiModelProperty("类型 0作业超时 1入园超时 2报到超时")
    private Integer type;
}

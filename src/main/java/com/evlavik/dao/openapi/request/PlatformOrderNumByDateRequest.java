/*
 * Request setting how many recent days to count; when unset, 7 days are counted.
 */
package com.evlavik.dao.openapi.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PlatformOrderNumByDateRequest {

    @ApiModelProperty("统计最近天数，默认7")
    private Integer days;
}

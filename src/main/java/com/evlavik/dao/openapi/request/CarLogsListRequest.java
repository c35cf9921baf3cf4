/*
 * Request setting how many car log entries to return; when unset, 10 are returned.
 */
package com.evlavik.dao.openapi.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class CarLogsListRequest {

    @ApiModelProperty("条数，默认10")
    private Integer limit;
}

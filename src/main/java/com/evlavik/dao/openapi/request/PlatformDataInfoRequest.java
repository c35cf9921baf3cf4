/*
 * Request selecting one platform by its id for a detail query.
 */
package com.evlavik.dao.openapi.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PlatformDataInfoRequest {

    @ApiModelProperty("月台")
    private Integer platformId;
}

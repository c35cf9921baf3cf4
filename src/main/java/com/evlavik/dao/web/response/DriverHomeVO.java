/*
 * Response body for a driver's home screen, carrying only that driver's platform jobs that have
 * not yet left the park.
 */
package com.evlavik.dao.web.response;

import com.evlavik.dao.business.model.PlatformJob;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class DriverHomeVO {

    @ApiModelProperty("本人未离园的任务")
    private List<PlatformJob> jobList;
}

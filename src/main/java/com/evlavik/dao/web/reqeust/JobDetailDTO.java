/*
 * Request naming one job by its id to fetch its details.
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class JobDetailDTO {

    @ApiModelProperty("作业任务")
    private Integer jobId;
}

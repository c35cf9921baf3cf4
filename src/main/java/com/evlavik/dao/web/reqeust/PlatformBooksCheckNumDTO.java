/*
 * Entry reason id and expected arrival time, the inputs for a booking capacity check.
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
public class PlatformBooksCheckNumDTO {

    @ApiModelProperty("入园原因")
    private Integer reasonId;

    @ApiModelProperty("预计到达时间")
    private Date arriveDate;
}

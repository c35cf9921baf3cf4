/*
 * Month label in yyyy-MM form paired with that month's usage, created through the all-args
 * constructor in that order.
 */
package com.evlavik.dao.openapi.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
public class PlatformLastMonthListResponse {

    @ApiModelProperty("月份 yyyy-MM")
    private String month;

    @ApiModelProperty("用量")
    private BigDecimal num;
}

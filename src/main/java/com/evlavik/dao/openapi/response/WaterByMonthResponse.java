/*
 * Water usage for this month, last month and the same month last year, for month-on-month and
 * year-on-year comparison.
 */
package com.evlavik.dao.openapi.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class WaterByMonthResponse {

    @ApiModelProperty("本月")
    private BigDecimal thisMonth;

    @ApiModelProperty("上月")
    private BigDecimal lastMonth;

    @ApiModelProperty("去年同月")
    private BigDecimal lastYearMonth;
}

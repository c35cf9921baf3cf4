/*
 * Platform operations board: outbound totals and trip counts for the month and the year with their
 * OnYear comparison values, in and out Rata figures for today and for the month, and the stock
 * maximum against the stock total.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class PlatformJobRunBoardVO {

    private BigDecimal monthOutTotal;

    private BigDecimal monthOutTotalOnYear;

    private Integer monthOutTimes;

    private BigDecimal yearOutTotal;

    private BigDecimal yearOutTotalOnYear;

    private Integer yearOutTimes;

    private BigDecimal todayInRata;

    private BigDecimal monthInRata;

    private BigDecimal todayOutRata;

    private BigDecimal monthOutRata;

    private BigDecimal stockMax;

    private BigDecimal stockTotal;
}

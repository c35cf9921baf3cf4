/*
 * Holds one amount and one Rata per energy kind: electricity, water, gas and oil. For example, a
 * Rata of 12.5 reads as 12.5 percent above last month.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

/** 能耗中心数据：本月用量，Rata 为较上月增减的百分比 */
@Data
public class EnergyBoardVO {

    private BigDecimal electricNum;

    private BigDecimal waterNum;

    private BigDecimal gasNum;

    private BigDecimal oilNum;

    private BigDecimal electricRata;

    private BigDecimal waterRata;

    private BigDecimal gasRata;

    private BigDecimal oilRata;
}

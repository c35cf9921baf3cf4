/*
 * Province-wide yearly board: the outbound total with its OnYear comparison and trip count, a
 * yearProvinceRata, inbound plan and actual totals with OnYear and trip count, and outbound plan
 * against actual totals, trip counts and outRata.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class WholeProvinceBoardVO {

    private BigDecimal yearOutTotal;

    private BigDecimal yearOutTotalOnYear;

    private Integer yearOutTimes;

    private BigDecimal yearProvinceRata;

    private BigDecimal yearInPlanTotal;

    private BigDecimal yearInTotal;

    private BigDecimal yearInTotalOnYear;

    private Integer yearInTimes;

    private BigDecimal outPlanTotal;

    private Integer outPlanTimes;

    private BigDecimal outTotal;

    private Integer outTimes;

    private BigDecimal outRata;
}

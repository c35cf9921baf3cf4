/*
 * Pairs each count with a Rata field. For example, 5 retained visitors out of 20 registered gives
 * a retentionRata of 25.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

/** 访客分析：各数量及其占今日登记数的百分比 */
@Data
public class VisitDataVO {

    private Integer registerVisitNum;

    private BigDecimal registerVisitRata;

    private Integer levelNum;

    private BigDecimal levelRata;

    private Integer waitVisitNum;

    private BigDecimal waitVisitRata;

    private Integer retentionNum;

    private BigDecimal retentionRata;
}

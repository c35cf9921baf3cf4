/*
 * Transport plan for one planDate string: planned trips, planned task amount and finished amount.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class TransportMeasureVO {

    private String planDate;

    private Integer planTimes;

    private BigDecimal planTaskNum;

    private BigDecimal finishTaskNum;
}

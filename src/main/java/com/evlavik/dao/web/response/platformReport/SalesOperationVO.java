/*
 * One date's stock level with total inbound and outbound amounts, as one point in a time series.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class SalesOperationVO {

    private String dateStr;

    private BigDecimal stockNum;

    private BigDecimal totalInNum;

    private BigDecimal totalOutNum;
}

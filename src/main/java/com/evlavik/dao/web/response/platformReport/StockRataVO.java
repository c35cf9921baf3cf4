/*
 * Stock figures for one place, labelled by placeName: current stock, total stock and a Rata value.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class StockRataVO {

    private String placeName;

    private BigDecimal nowStockNum;

    private BigDecimal stockRataNum;

    private BigDecimal totalStockNum;
}

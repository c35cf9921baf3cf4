/*
 * Goods amounts for one date, arrived and in transit, held as BigDecimal so fractional quantities
 * are kept.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class ArriveGoodsVO {

    private String dateStr;

    private BigDecimal arriveNum;

    private BigDecimal inTransitNum;
}

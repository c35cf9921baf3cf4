/*
 * One car's oil quantity in a ranking, carrying the leader's figure so the row can be scaled
 * against it.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

/** 油耗排行，maxOil 为第一名的油耗 */
@Data
public class OilDataVO {

    private String carNo;

    private BigDecimal quantity;

    private BigDecimal maxOil;
}

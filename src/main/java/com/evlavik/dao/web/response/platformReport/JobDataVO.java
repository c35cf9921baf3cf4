/*
 * Planned versus finished task amounts, held as BigDecimal so fractional quantities are kept.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class JobDataVO {

    private BigDecimal planTaskNum;

    private BigDecimal finishTaskNum;
}

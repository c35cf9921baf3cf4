/*
 * Generic name and number pair, used for simple labelled chart points.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class GeneralVO {

    private String name;

    private BigDecimal num;
}

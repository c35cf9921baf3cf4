/*
 * One platform's id and name with its summed work duration, held as BigDecimal so fractional hours
 * such as 2.5 are kept.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

/** 月台今日已完成作业的时长（小时） */
@Data
public class PlatformDurationVO {

    private Integer platformId;

    private String platformName;

    private BigDecimal workDuration;
}

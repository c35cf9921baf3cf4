/*
 * For example, a workRate of 30 and a realRate of 45 mean today's jobs averaged 15 minutes over
 * the standard per vehicle.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

import java.math.BigDecimal;

/** 月台作业效率：workRate 标准（分钟/车），realRate 今日完成作业的平均分钟数（无则为空），workNum 今日完成数 */
@Data
public class WorkEfficiencyVO {

    private Integer platformId;

    private String platformName;

    private BigDecimal workRate;

    private BigDecimal realRate;

    private Integer workNum;
}

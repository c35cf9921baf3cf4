/*
 * Car work counts for today, with recent dock logs; the counts are separate Integers and are not
 * derived from logList here.
 */
package com.evlavik.dao.web.response.platformReport;

import com.evlavik.dao.business.model.PlatformLog;
import lombok.Data;

import java.util.List;

/** 今日车辆作业情况：签到、作业中、完成数与最近的作业日志 */
@Data
public class CarWorkSituationVO {

    private Integer signInNum;

    private Integer workingNum;

    private Integer doneNum;

    private List<PlatformLog> logList;
}

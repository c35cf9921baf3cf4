/*
 * Security board counters: cameras in total and online, today's alarms and visits, and the count
 * of retained visitors.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

/** 安防中心数据：retentionNum 在园且超过离开时间的访客数 */
@Data
public class SecurityBoardVO {

    private Integer cameraTotal;

    private Integer cameraOnlineNum;

    private Integer todayAlarmNum;

    private Integer todayVisitNum;

    private Integer retentionNum;
}

/*
 * Per-group progress row; for example, finishNum 3 with totalNum 12 means a quarter of today's
 * sign-ins are done.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

/** 月台分组今日作业：finishNum 今日完成，totalNum 今日签到 */
@Data
public class PlatformGroupFinishVO {

    private Integer groupId;

    private String groupName;

    private Integer finishNum;

    private Integer totalNum;
}

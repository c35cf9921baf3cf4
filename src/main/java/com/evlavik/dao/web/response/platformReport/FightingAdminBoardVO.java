/*
 * Board counts: devices by offline, online, error and shield state, plus today's dangers found and
 * how many were dealt with.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

@Data
public class FightingAdminBoardVO {

    private Integer offlineDeviceNum;

    private Integer onlineDeviceNum;

    private Integer errDeviceNum;

    private Integer shieldDeviceNum;

    private Integer todayDangerNum;

    private Integer dealDangerNum;
}

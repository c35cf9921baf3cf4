/*
 * Page element of HKService.findDeviceAlarmPage; alarmTime stays the platform's raw string.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 设备报警记录 */
@Data
public class FindDeviceAlarmListResponse {

    private String deviceIndexCode;

    private String alarmType;

    private String alarmTime;
}

/*
 * Alarm and status counts for one device type, labelled by its type name rather than an id,
 * forming one per-type report row.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

@Data
public class DeviceAlarmDataVO {

    private String deviceTypeName;

    private Integer alarmNum;

    private Integer errNum;

    private Integer offlineNum;

    private Integer shieldNum;

    private Integer statusTotal;
}

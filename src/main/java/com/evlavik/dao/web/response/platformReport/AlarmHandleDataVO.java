/*
 * Alarm handling counts for one month, labelled by monthStr, as one point in a monthly series.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

@Data
public class AlarmHandleDataVO {

    private String monthStr;

    private Integer alarmNum;

    private Integer errNum;

    private Integer liftNum;

    private Integer processingNum;
}

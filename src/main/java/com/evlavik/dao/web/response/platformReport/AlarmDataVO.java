/*
 * Alarm counters for a report board, one Integer per alarm category plus a total.
 */
package com.evlavik.dao.web.response.platformReport;

import lombok.Data;

@Data
public class AlarmDataVO {

    private Integer totalNum;

    private Integer realNum;

    private Integer errNum;

    private Integer liftNum;

    private Integer processingNum;
}

/*
 * Today's security alarm summary: total, region and behavior alarm counts, with the recent events
 * carried as EventResponse objects from the haikang model.
 */
package com.evlavik.dao.web.response.platformReport;

import com.evlavik.core.haikang.model.param.respose.EventResponse;
import lombok.Data;

import java.util.List;

/** 今日安防告警：各数量与最近 10 条 */
@Data
public class WaningEventDataVO {

    private Integer totalNum;

    private Integer regionAlarmNum;

    private Integer behaviorAlarmNum;

    private List<EventResponse> eventList;
}

/*
 * Paged query for visitor appointment records by visit start time. Its all-args constructor sets
 * only the two times, leaving PageRequest's defaults of page 1 and size 500.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** 海康访客预约记录查询：来访时间范围（ISO 8601） */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class AppointmentRecordsRequest extends PageRequest {

    private String visitStartTimeBegin;

    private String visitStartTimeEnd;
}

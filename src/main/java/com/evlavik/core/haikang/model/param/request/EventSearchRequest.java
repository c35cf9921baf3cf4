/*
 * Paged event query over a time range, narrowed by event type. It inherits page 1 and size 500
 * unless changed.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 海康事件分页查询：时间为 ISO8601，eventTypes 为逗号分隔的事件类型码 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EventSearchRequest extends PageRequest {

    private String startTime;

    private String endTime;

    private String eventTypes;
}

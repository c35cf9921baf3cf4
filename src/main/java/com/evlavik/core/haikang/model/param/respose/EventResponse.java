/*
 * Element of HKService.events: one event's type, name, time, source and picture link.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

import java.util.Date;

/** 海康事件；srcName 为事件源（监控点）名称 */
@Data
public class EventResponse {

    private String eventType;

    private String eventName;

    private Date happenTime;

    private String srcName;

    private String picUrl;
}

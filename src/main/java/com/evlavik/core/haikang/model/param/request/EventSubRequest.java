/*
 * Subscription body listing the integer event type codes to subscribe to.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

import java.util.List;

/** 海康事件订阅：事件类型 */
@Data
public class EventSubRequest {

    private List<Integer> eventTypes;
}

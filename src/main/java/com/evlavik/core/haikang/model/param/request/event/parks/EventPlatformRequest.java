/*
 * Loading-platform work-status push; each event's data holds only the busy or idle flag for that
 * platform.
 */
package com.evlavik.core.haikang.model.param.request.event.parks;

import com.evlavik.core.haikang.model.param.request.event.EventRequest;

/** 月台工作状态事件推送：srcIndex 为月台编码 */
public class EventPlatformRequest extends EventRequest<EventPlatformRequest.Data> {

    @lombok.Data
    public static class Data {

        /** 1 作业中，0 空闲 */
        private Integer workStatus;
    }
}

/*
 * Generic envelope for events the platform pushes to this system. Each subclass fixes D to its own
 * Data class, so JSON binding fills Event.data with that kind's fields, while method, params and
 * the per-event metadata stay shared by all event kinds.
 */
package com.evlavik.core.haikang.model.param.request.event;

import lombok.Data;

import java.util.List;

/** 海康事件订阅推送：params.events 为事件列表，各事件的 data 随事件种类而定 */
@Data
public class EventRequest<D> {

    private String method;

    private Params<D> params;

    @Data
    public static class Params<D> {

        private String ability;

        private String sendTime;

        private List<Event<D>> events;
    }

    @Data
    public static class Event<D> {

        private String eventId;

        private Integer eventType;

        /** ISO8601 */
        private String happenTime;

        /** 事件源编码（门禁点、月台等） */
        private String srcIndex;

        private String srcName;

        private String srcType;

        private D data;
    }
}

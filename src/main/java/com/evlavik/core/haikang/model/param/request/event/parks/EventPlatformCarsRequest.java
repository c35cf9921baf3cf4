/*
 * Loading-platform vehicle push that binds a plate, an arrival or departure flag and a picture
 * link into each event's data.
 */
package com.evlavik.core.haikang.model.param.request.event.parks;

import com.evlavik.core.haikang.model.param.request.event.EventRequest;

/** 月台车辆状态事件推送：srcIndex 为月台编码 */
public class EventPlatformCarsRequest extends EventRequest<EventPlatformCarsRequest.Data> {

    @lombok.Data
    public static class Data {

        private String plateNo;

        /** 1 车辆到达月台，0 驶离月台 */
        private Integer carStatus;

        private String picUrl;
    }
}

/*
 * Parking entry and exit event push. Its data names the plate, park, gate and roadway, and the
 * vehicle picture arrives nested one level down as picUrl.vehiclePicUrl, which is why PicUrl is a
 * separate class.
 */
package com.evlavik.core.haikang.model.param.request.event.parks;

import com.evlavik.core.haikang.model.param.request.event.EventRequest;

/** 停车场出入场事件推送 */
public class EventParkRequest extends EventRequest<EventParkRequest.Data> {

    @lombok.Data
    public static class Data {

        private String plateNo;

        private String parkIndex;

        private String parkName;

        private String gateName;

        private String roadwayName;

        /** 0 入场，1 出场 */
        private Integer inoutType;

        private PicUrl picUrl;
    }

    @lombok.Data
    public static class PicUrl {

        private String vehiclePicUrl;
    }
}

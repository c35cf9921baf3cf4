/*
 * Visitor event push from the ICCM component; here arrival versus sign-out is read from
 * data.visitStatus, not from the envelope's event type.
 */
package com.evlavik.core.haikang.model.param.request.event.visit;

import com.evlavik.core.haikang.model.param.request.event.EventRequest;

/** 访客 ICCM 组件事件推送：visitStatus 1 到访，2 签离；appointRecordId 为预约单号 */
public class EventVisitIccmRequest extends EventRequest<EventVisitIccmRequest.Data> {

    @lombok.Data
    public static class Data {

        private String appointRecordId;

        private String visitorName;

        private String phoneNo;

        private Integer visitStatus;
    }
}

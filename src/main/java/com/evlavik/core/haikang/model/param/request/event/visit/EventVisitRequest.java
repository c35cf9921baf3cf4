/*
 * Visitor event push carrying the order id, visitor name, phone and certificate number; whether
 * this is an arrival or a sign-out comes from the envelope's eventType.
 */
package com.evlavik.core.haikang.model.param.request.event.visit;

import com.evlavik.core.haikang.model.param.request.event.EventRequest;

/** 访客事件推送：事件类型区分到访与签离，orderId 为预约单号 */
public class EventVisitRequest extends EventRequest<EventVisitRequest.Data> {

    @lombok.Data
    public static class Data {

        private String orderId;

        private String visitorName;

        private String phoneNo;

        private String certificateNo;
    }
}

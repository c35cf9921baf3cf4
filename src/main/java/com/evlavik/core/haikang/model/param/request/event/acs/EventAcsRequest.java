/*
 * Door-access event push whose data carries the card number, person number, direction and picture
 * link. JsonProperty maps the platform's capitalised Ext-prefixed keys onto the camel-case fields,
 * so a renamed field must keep its annotation.
 */
package com.evlavik.core.haikang.model.param.request.event.acs;

import com.evlavik.core.haikang.model.param.request.event.EventRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

/** 门禁事件推送 */
public class EventAcsRequest extends EventRequest<EventAcsRequest.Data> {

    @lombok.Data
    public static class Data {

        @JsonProperty("ExtEventCardNo")
        private String extEventCardNo;

        @JsonProperty("ExtEventPersonNo")
        private String extEventPersonNo;

        /** 1 进，0 出 */
        @JsonProperty("ExtEventInOut")
        private Integer extEventInOut;

        @JsonProperty("ExtEventPictureURL")
        private String extEventPictureURL;
    }
}

package com.evlavik.core.wms.model.request;

/** 出库通知单：字段同入库通知单 */
public class WmsOutboundNoticeRequest extends WmsInboundNoticeRequest {
}

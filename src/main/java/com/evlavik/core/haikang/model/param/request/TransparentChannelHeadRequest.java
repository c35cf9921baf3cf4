/*
 * Header half of a transparent-channel call; HKService.transparentchannel sends it under the key
 * head.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;

/** 透明通道头：能力集、协议类型、设备编码 */
@Data
public class TransparentChannelHeadRequest {

    private String ability;

    private String treatyType;

    private String deviceIndexCode;
}

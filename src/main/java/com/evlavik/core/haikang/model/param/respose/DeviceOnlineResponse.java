/*
 * Element of the cameraOnline and doorOnline lists: a device code and its online flag.
 */
package com.evlavik.core.haikang.model.param.respose;

import lombok.Data;

/** 海康设备在线状态：online 1 在线 0 离线 */
@Data
public class DeviceOnlineResponse {

    private String indexCode;

    private Integer online;
}

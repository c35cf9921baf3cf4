package com.evlavik.core.haikang.model.param.request;

/** 消防设备分页查询 */
public class FireDeviceListRequest extends PageRequest {
}

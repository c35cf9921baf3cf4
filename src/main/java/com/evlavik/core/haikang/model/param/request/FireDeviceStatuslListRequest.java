package com.evlavik.core.haikang.model.param.request;

/** 消防设备部件状态分页查询 */
public class FireDeviceStatuslListRequest extends PageRequest {
}

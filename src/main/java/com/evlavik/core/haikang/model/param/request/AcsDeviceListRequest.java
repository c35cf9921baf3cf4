package com.evlavik.core.haikang.model.param.request;

/** 海康门禁点分页查询 */
public class AcsDeviceListRequest extends PageRequest {
}

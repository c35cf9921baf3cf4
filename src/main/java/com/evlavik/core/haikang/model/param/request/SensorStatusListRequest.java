package com.evlavik.core.haikang.model.param.request;

/** 消防传感器部件状态分页查询 */
public class SensorStatusListRequest extends PageRequest {
}

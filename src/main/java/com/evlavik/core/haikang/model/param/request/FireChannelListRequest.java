package com.evlavik.core.haikang.model.param.request;

/** 消防传感器分页查询 */
public class FireChannelListRequest extends PageRequest {
}

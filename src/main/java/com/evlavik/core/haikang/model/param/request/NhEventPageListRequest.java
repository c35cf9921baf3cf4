package com.evlavik.core.haikang.model.param.request;

/** 能耗告警事件分页查询 */
public class NhEventPageListRequest extends PageRequest {
}

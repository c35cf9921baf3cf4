package com.evlavik.core.haikang.model.param.request;

/** 海康月台分页查询 */
public class PlatformsListRequest extends PageRequest {
}

package com.evlavik.core.haikang.model.param.request;

/** 海康访客权限组分页查询 */
public class PrivilegeGroupRequest extends PageRequest {
}

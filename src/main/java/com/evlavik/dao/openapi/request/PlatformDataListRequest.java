package com.evlavik.dao.openapi.request;

/** 无参数 */
public class PlatformDataListRequest {
}

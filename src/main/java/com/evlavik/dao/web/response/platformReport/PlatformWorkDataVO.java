package com.evlavik.dao.web.response.platformReport;

import com.evlavik.dao.openapi.response.PlatformDataListResponse;

/** 月台及其当前作业（无则任务字段为空） */
public class PlatformWorkDataVO extends PlatformDataListResponse {
}

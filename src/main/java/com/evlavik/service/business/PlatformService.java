/*
 * Service contract for Platform records, extending BaseService with a status-only update, a
 * per-platform work report filtered by the passed Platform, and two dashboard queries that
 * summarise platforms by status.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.openapi.response.PlatformNumByStatusResponse;
import com.evlavik.dao.openapi.response.PlatformStatusListResponse;
import com.evlavik.service.BaseService;

import java.util.List;

public interface PlatformService extends BaseService<Platform> {

    /** 只改状态：0启用 1禁用 */
    void updateStatusById(Platform platform);

    /** 按条件的月台，带完成时间在 startDate～endDate 内的作业数与作业分钟数 */
    List<Platform> platformWorkReportList(Platform platform);

    PlatformNumByStatusResponse getPlatformNumByStatusResponse();

    List<PlatformStatusListResponse> getPlatformStatusList();
}

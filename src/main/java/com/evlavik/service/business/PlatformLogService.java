/*
 * Service contract for PlatformLog records, extending BaseService with one query that maps a
 * CarLogsListRequest to a list of CarLogsListResponse rows.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformLog;
import com.evlavik.dao.openapi.request.CarLogsListRequest;
import com.evlavik.dao.openapi.response.CarLogsListResponse;
import com.evlavik.service.BaseService;

import java.util.List;

public interface PlatformLogService extends BaseService<PlatformLog> {

    /** 最新的 limit（默认10）条作业操作记录 */
    List<CarLogsListResponse> getCarLogsListResponse(CarLogsListRequest request);
}

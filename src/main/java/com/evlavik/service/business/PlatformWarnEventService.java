/*
 * Service contract for PlatformWarnEvent records, adding one query that returns them as
 * PlatformWarnEventListResponse rows.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformWarnEvent;
import com.evlavik.dao.openapi.response.PlatformWarnEventListResponse;
import com.evlavik.service.BaseService;

import java.util.List;

public interface PlatformWarnEventService extends BaseService<PlatformWarnEvent> {

    /** 最新的 20 条预警 */
    List<PlatformWarnEventListResponse> findListToHk();
}

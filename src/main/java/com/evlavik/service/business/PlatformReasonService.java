/*
 * Service contract for PlatformReason, adding one status-only update to the BaseService
 * operations.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformReason;
import com.evlavik.service.BaseService;

public interface PlatformReasonService extends BaseService<PlatformReason> {

    /** 只改状态：0启用 1禁用 */
    void updateStatusById(PlatformReason reason);
}

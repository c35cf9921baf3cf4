/*
 * Service contract for PlatformWmsJob records, adding a lookup by id that returns a job together
 * with its detail lines.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformWmsJob;
import com.evlavik.service.BaseService;

public interface PlatformWmsJobService extends BaseService<PlatformWmsJob> {

    /** 通知单及其明细 */
    PlatformWmsJob findByDetailId(Integer id);
}

/*
 * Service contract for PlatformQueue, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformQueue;
import com.evlavik.service.BaseService;

public interface PlatformQueueService extends BaseService<PlatformQueue> {
}

/*
 * Service contract for PlatformInterfaceLog, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformInterfaceLog;
import com.evlavik.service.BaseService;

public interface PlatformInterfaceLogService extends BaseService<PlatformInterfaceLog> {
}

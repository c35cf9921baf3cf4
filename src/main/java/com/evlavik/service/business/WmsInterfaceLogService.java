/*
 * Service contract for WmsInterfaceLog, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.WmsInterfaceLog;
import com.evlavik.service.BaseService;

public interface WmsInterfaceLogService extends BaseService<WmsInterfaceLog> {
}

/*
 * Plain CRUD for PlatformBroadcastLog records, with no operations of its own.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformBroadcastLog;
import com.evlavik.service.BaseService;

public interface PlatformBroadcastLogService extends BaseService<PlatformBroadcastLog> {
}

/*
 * Plain CRUD for PlatformEvent records, with no operations of its own.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformEvent;
import com.evlavik.service.BaseService;

public interface PlatformEventService extends BaseService<PlatformEvent> {
}

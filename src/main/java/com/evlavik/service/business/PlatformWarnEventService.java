package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformWarnEvent;
import com.evlavik.service.BaseService;

public interface PlatformWarnEventService extends BaseService<PlatformWarnEvent> {
}

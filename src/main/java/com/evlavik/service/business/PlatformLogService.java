package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformLog;
import com.evlavik.service.BaseService;

public interface PlatformLogService extends BaseService<PlatformLog> {
}

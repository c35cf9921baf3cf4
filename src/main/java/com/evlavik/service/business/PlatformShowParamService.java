package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformShowParam;
import com.evlavik.service.BaseService;

public interface PlatformShowParamService extends BaseService<PlatformShowParam> {
}

package com.evlavik.service.system;

import com.evlavik.dao.system.model.SystemUser;
import com.evlavik.service.BaseService;

public interface SystemUserService extends BaseService<SystemUser> {
}

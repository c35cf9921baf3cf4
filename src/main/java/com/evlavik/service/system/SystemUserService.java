/*
 * Declares the system-user service, which adds a single-record lookup to the base service.
 */
package com.evlavik.service.system;

import com.evlavik.dao.system.model.SystemUser;
import com.evlavik.service.BaseService;

public interface SystemUserService extends BaseService<SystemUser> {

    /** 按非空字段查一个，无则 null */
    SystemUser findOne(SystemUser user);
}

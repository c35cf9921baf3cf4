/*
 * Service contract for patrol tasks, adding a cancel operation by id performed for a logged-in
 * user.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.YwPatrolTask;
import com.evlavik.service.BaseService;

public interface YwPatrolTaskService extends BaseService<YwPatrolTask> {

    void taskCancel(Integer id, LoginUserInfo user);
}

/*
 * Service contract for UserAction, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.UserAction;
import com.evlavik.service.BaseService;

public interface UserActionService extends BaseService<UserAction> {
}

/*
 * Service contract for YwAccount, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwAccount;
import com.evlavik.service.BaseService;

public interface YwAccountService extends BaseService<YwAccount> {
}

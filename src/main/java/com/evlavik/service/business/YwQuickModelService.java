/*
 * Service contract for YwQuickModel, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwQuickModel;
import com.evlavik.service.BaseService;

public interface YwQuickModelService extends BaseService<YwQuickModel> {
}

/*
 * Service contract for YwBuilding, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwBuilding;
import com.evlavik.service.BaseService;

public interface YwBuildingService extends BaseService<YwBuilding> {
}

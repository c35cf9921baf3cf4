/*
 * Service contract for YwFloor, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwFloor;
import com.evlavik.service.BaseService;

public interface YwFloorService extends BaseService<YwFloor> {
}

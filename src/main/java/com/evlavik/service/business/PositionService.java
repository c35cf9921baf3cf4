/*
 * Service contract for Position, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.Position;
import com.evlavik.service.BaseService;

public interface PositionService extends BaseService<Position> {
}

/*
 * Service contract for YwLinePoint, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwLinePoint;
import com.evlavik.service.BaseService;

public interface YwLinePointService extends BaseService<YwLinePoint> {
}

/*
 * Service contract for VisitPark, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.VisitPark;
import com.evlavik.service.BaseService;

public interface VisitParkService extends BaseService<VisitPark> {
}

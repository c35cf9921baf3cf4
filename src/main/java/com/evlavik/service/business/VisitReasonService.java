/*
 * Service contract for VisitReason, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.VisitReason;
import com.evlavik.service.BaseService;

public interface VisitReasonService extends BaseService<VisitReason> {
}

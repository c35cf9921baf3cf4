/*
 * Service contract for VisitProblemLog, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.VisitProblemLog;
import com.evlavik.service.BaseService;

public interface VisitProblemLogService extends BaseService<VisitProblemLog> {
}

/*
 * Service contract for VisitProblems, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.VisitProblems;
import com.evlavik.service.BaseService;

public interface VisitProblemsService extends BaseService<VisitProblems> {
}

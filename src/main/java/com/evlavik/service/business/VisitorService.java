/*
 * Service contract for Visitor, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.Visitor;
import com.evlavik.service.BaseService;

public interface VisitorService extends BaseService<Visitor> {
}

/*
 * Service contract for Tasks, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.Tasks;
import com.evlavik.service.BaseService;

public interface TasksService extends BaseService<Tasks> {
}

/*
 * Plain CRUD for Parks records, with no operations of its own.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.Parks;
import com.evlavik.service.BaseService;

public interface ParksService extends BaseService<Parks> {
}

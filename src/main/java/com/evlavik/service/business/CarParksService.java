/*
 * Plain CRUD for CarParks records, with no operations of its own.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.CarParks;
import com.evlavik.service.BaseService;

public interface CarParksService extends BaseService<CarParks> {
}

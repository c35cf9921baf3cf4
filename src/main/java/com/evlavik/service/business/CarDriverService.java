/*
 * Plain CRUD for CarDriver records, with no operations of its own.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.CarDriver;
import com.evlavik.service.BaseService;

public interface CarDriverService extends BaseService<CarDriver> {
}

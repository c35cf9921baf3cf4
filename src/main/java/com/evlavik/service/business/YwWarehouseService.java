/*
 * Service contract for YwWarehouse, adding a status change driven by the passed entity.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwWarehouse;
import com.evlavik.service.BaseService;

public interface YwWarehouseService extends BaseService<YwWarehouse> {

    void updateStatusById(YwWarehouse warehouse);
}

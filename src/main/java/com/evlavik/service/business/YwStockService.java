/*
 * Service contract for YwStock, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwStock;
import com.evlavik.service.BaseService;

public interface YwStockService extends BaseService<YwStock> {
}

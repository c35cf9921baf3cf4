/*
 * Service contract for YwContractDetail, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwContractDetail;
import com.evlavik.service.BaseService;

public interface YwContractDetailService extends BaseService<YwContractDetail> {
}

/*
 * Service contract for YwCustomer, adding a single detail read by id.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwCustomer;
import com.evlavik.service.BaseService;

public interface YwCustomerService extends BaseService<YwCustomer> {

    YwCustomer getDetail(Integer id);
}

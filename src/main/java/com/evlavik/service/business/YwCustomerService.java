package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwCustomer;
import com.evlavik.service.BaseService;

public interface YwCustomerService extends BaseService<YwCustomer> {

    /** 客户与其合同 */
    YwCustomer getDetail(Integer id);
}

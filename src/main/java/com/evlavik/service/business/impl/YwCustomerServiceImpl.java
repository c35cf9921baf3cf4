/*
 * Serves customers; the detail lookup is the base service's plain find by id, with no related
 * fields filled in.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.YwCustomerMapper;
import com.evlavik.dao.business.model.YwCustomer;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwCustomerService;
import org.springframework.stereotype.Service;

@Service
public class YwCustomerServiceImpl extends BaseServiceImpl<YwCustomerMapper, YwCustomer> implements YwCustomerService {

    @Override
    public YwCustomer getDetail(Integer id) {
        return findById(id);
    }
}

package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.YwContractMapper;
import com.evlavik.dao.business.YwCustomerMapper;
import com.evlavik.dao.business.model.YwContract;
import com.evlavik.dao.business.model.YwCustomer;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwCustomerService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class YwCustomerServiceImpl extends BaseServiceImpl<YwCustomerMapper, YwCustomer> implements YwCustomerService {

    @Autowired
    private YwContractMapper contractMapper;

    @Override
    public YwCustomer getDetail(Integer id) {
        YwCustomer customer = findById(id);
        if (customer != null) {
            customer.setContractList(contractMapper.selectList(new QueryWrapper<YwContract>().eq("customer_id", id).orderByDesc("id")));
        }
        return customer;
    }
}

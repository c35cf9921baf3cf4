/*
 * Creates warehouses as enabled and lets their status be changed on its own.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.YwWarehouseMapper;
import com.evlavik.dao.business.model.YwWarehouse;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwWarehouseService;
import org.springframework.stereotype.Service;

import static com.evlavik.core.constants.YwConstants.ENABLED;

@Service
public class YwWarehouseServiceImpl extends BaseServiceImpl<YwWarehouseMapper, YwWarehouse> implements YwWarehouseService {

    @Override
    public Integer create(YwWarehouse warehouse) {
        warehouse.setStatus(ENABLED);
        return super.create(warehouse);
    }

    @Override
    public void updateStatusById(YwWarehouse model) {
        // A fresh entity with only id, status and login info, so a status change carries none of
        // the caller's other fields.
        YwWarehouse status = new YwWarehouse();
        status.setId(model.getId());
        status.setStatus(model.getStatus());
        status.setLoginUserInfo(model.getLoginUserInfo());
        super.updateById(status);
    }
}

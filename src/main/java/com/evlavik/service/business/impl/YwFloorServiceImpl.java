/*
 * Serves floors; the overridden wrapper filters by the model's non-null fields and sorts by
 * sortnum, then by id so floors with equal sortnum come back in a fixed order.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.YwFloorMapper;
import com.evlavik.dao.business.model.YwFloor;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwFloorService;
import org.springframework.stereotype.Service;

@Service
public class YwFloorServiceImpl extends BaseServiceImpl<YwFloorMapper, YwFloor> implements YwFloorService {

    @Override
    protected QueryWrapper<YwFloor> wrapper(YwFloor model) {
        return new QueryWrapper<>(model).orderByAsc("sortnum", "id");
    }
}

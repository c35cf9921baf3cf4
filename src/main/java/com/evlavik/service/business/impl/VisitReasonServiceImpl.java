/*
 * Serves VisitReason records through BaseServiceImpl and overrides its query builder. Lists keep
 * the model's equality filters and come back ordered by sortnum.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.VisitReasonMapper;
import com.evlavik.dao.business.model.VisitReason;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.VisitReasonService;
import org.springframework.stereotype.Service;

/** 按排序号列出 */
@Service
public class VisitReasonServiceImpl extends BaseServiceImpl<VisitReasonMapper, VisitReason> implements VisitReasonService {

    @Override
    protected QueryWrapper<VisitReason> wrapper(VisitReason model) {
        // Ordering by id as well breaks ties between equal sortnum values, so the order stays
        // stable.
        return new QueryWrapper<>(model).orderByAsc("sortnum", "id");
    }
}

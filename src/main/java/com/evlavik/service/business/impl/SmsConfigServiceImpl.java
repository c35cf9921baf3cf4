/*
 * Sets one status on many SMS config rows in a single update statement, stamping the edit date at
 * the same time.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.dao.business.SmsConfigMapper;
import com.evlavik.dao.business.model.SmsConfig;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.SmsConfigService;
import org.springframework.stereotype.Service;

import java.util.Date;
import java.util.List;

@Service
public class SmsConfigServiceImpl extends BaseServiceImpl<SmsConfigMapper, SmsConfig> implements SmsConfigService {

    @Override
    public void updateStatusByIdInBatch(List<Integer> ids, Integer status) {
        // Passing null as the entity means only the wrapper's set clauses are written, and every
        // listed id receives the same status and timestamp.
        mapper.update(null, new UpdateWrapper<SmsConfig>().set("status", status).set("edit_date", new Date()).in("id", ids));
    }
}

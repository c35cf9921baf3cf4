/*
 * Serves WxNoticeConfig records through BaseServiceImpl and adds a single-statement status change
 * for many rows at once.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.dao.business.WxNoticeConfigMapper;
import com.evlavik.dao.business.model.WxNoticeConfig;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.WxNoticeConfigService;
import org.springframework.stereotype.Service;

import java.util.Date;
import java.util.List;

@Service
public class WxNoticeConfigServiceImpl extends BaseServiceImpl<WxNoticeConfigMapper, WxNoticeConfig> implements WxNoticeConfigService {

    @Override
    public void updateStatusByIdInBatch(List<Integer> ids, Integer status) {
        // Issues one UPDATE setting status and edit_date for every listed id. Passing a null
        // entity means only the wrapper's set clauses are written.
        mapper.update(null, new UpdateWrapper<WxNoticeConfig>().set("status", status).set("edit_date", new Date()).in("id", ids));
    }
}

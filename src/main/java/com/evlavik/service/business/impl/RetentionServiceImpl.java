/*
 * Pages retention records through the inherited findPage. The page is either returned as is or
 * turned into export view objects.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.RetentionMapper;
import com.evlavik.dao.business.model.Retention;
import com.evlavik.dao.system.vo.RetentionVo;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.RetentionService;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.stream.Collectors;

@Service
public class RetentionServiceImpl extends BaseServiceImpl<RetentionMapper, Retention> implements RetentionService {

    @Override
    public PageData<Retention> findRetentionPage(PageWrap<Retention> pageWrap) {
        return findPage(pageWrap);
    }

    @Override
    public List<RetentionVo> findPageExcel(PageWrap<Retention> pageWrap) {
        // Only the records of the requested page are converted, so an export follows the page
        // number and size in pageWrap, and fields are copied by matching names.
        return findPage(pageWrap).getRecords().stream().map(retention -> {
            RetentionVo vo = new RetentionVo();
            BeanUtils.copyProperties(retention, vo);
            return vo;
        }).collect(Collectors.toList());
    }
}

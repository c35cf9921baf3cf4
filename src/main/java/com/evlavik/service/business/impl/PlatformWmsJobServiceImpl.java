/*
 * Loads a WMS job by its id and attaches its detail rows, matched on wms_job_id and ordered by id,
 * through a second mapper.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.PlatformWmsDetailMapper;
import com.evlavik.dao.business.PlatformWmsJobMapper;
import com.evlavik.dao.business.model.PlatformWmsDetail;
import com.evlavik.dao.business.model.PlatformWmsJob;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformWmsJobService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PlatformWmsJobServiceImpl extends BaseServiceImpl<PlatformWmsJobMapper, PlatformWmsJob> implements PlatformWmsJobService {

    @Autowired
    private PlatformWmsDetailMapper platformWmsDetailMapper;

    @Override
    public PlatformWmsJob findByDetailId(Integer id) {
        // The parameter is the job's own id, used both for this lookup and as the filter on detail
        // rows.
        PlatformWmsJob job = findById(id);
        // A missing job returns null without querying details; a job that has no details gets an
        // empty list.
        if (job != null) {
            job.setDetailList(platformWmsDetailMapper.selectList(new QueryWrapper<PlatformWmsDetail>().eq("wms_job_id", id).orderByAsc("id")));
        }
        return job;
    }
}

/*
 * Reports whether a job's WMS details are all finished: the result is true unless some detail row
 * for the job still has status 0.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.dao.business.PlatformWmsDetailMapper;
import com.evlavik.dao.business.model.PlatformWmsDetail;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformWmsDetailService;
import org.springframework.stereotype.Service;

@Service
public class PlatformWmsDetailServiceImpl extends BaseServiceImpl<PlatformWmsDetailMapper, PlatformWmsDetail> implements PlatformWmsDetailService {

    @Override
    public Boolean checkWmsFinish(Integer jobId) {
        // A job with no detail rows at all also counts as finished.
        return !mapper.exists(new QueryWrapper<PlatformWmsDetail>().eq("job_id", jobId).eq("status", 0));
    }
}

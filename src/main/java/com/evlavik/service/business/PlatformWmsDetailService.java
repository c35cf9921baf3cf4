/*
 * Service contract for PlatformWmsDetail lines, adding a completion check over all lines of one
 * job.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformWmsDetail;
import com.evlavik.service.BaseService;

public interface PlatformWmsDetailService extends BaseService<PlatformWmsDetail> {

    /** 作业任务的 WMS 明细是否都已完成 */
    Boolean checkWmsFinish(Integer jobId);
}

/*
 * Service contract for patrol schemes, adding a status change that also adjusts the scheme's
 * tasks.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwPatrolScheme;
import com.evlavik.service.BaseService;

public interface YwPatrolSchemeService extends BaseService<YwPatrolScheme> {

    /** 启用时补生成未到期的任务，禁用时取消其待执行的任务 */
    void updateStatus(YwPatrolScheme scheme);
}

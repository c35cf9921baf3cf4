/*
 * Service contract for patrol routes, adding a detail read with points and a guarded status
 * change.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwPatrolLine;
import com.evlavik.service.BaseService;

public interface YwPatrolLineService extends BaseService<YwPatrolLine> {

    /** 路线及其巡检点（按顺序） */
    YwPatrolLine getDetail(Integer id);

    /** 启用、禁用；启用中的计划所用的路线不能禁用 */
    void updateStatusById(YwPatrolLine line);
}

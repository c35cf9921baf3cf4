/*
 * Service contract for YwPatrolPoint, adding a single detail read by id.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwPatrolPoint;
import com.evlavik.service.BaseService;

public interface YwPatrolPointService extends BaseService<YwPatrolPoint> {

    YwPatrolPoint getDetail(Integer id);
}

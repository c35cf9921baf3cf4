/*
 * MyBatis-Plus mapper for YwPatrolPoint; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwPatrolPoint;

public interface YwPatrolPointMapper extends BaseMapper<YwPatrolPoint> {
}

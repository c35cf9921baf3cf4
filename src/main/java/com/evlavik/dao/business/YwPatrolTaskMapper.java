/*
 * MyBatis-Plus mapper for YwPatrolTask; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwPatrolTask;

public interface YwPatrolTaskMapper extends BaseMapper<YwPatrolTask> {
}

/*
 * MyBatis-Plus mapper for YwPatrolLine; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwPatrolLine;

public interface YwPatrolLineMapper extends BaseMapper<YwPatrolLine> {
}

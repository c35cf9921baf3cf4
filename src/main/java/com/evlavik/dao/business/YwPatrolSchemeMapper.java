/*
 * MyBatis-Plus mapper for YwPatrolScheme; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwPatrolScheme;

public interface YwPatrolSchemeMapper extends BaseMapper<YwPatrolScheme> {
}

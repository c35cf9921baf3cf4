/*
 * MyBatis-Plus mapper for ProblemLog; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.ProblemLog;

public interface ProblemLogMapper extends BaseMapper<ProblemLog> {
}

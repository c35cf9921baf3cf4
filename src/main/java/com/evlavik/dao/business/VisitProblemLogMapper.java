/*
 * MyBatis-Plus mapper for VisitProblemLog; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.VisitProblemLog;

public interface VisitProblemLogMapper extends BaseMapper<VisitProblemLog> {
}

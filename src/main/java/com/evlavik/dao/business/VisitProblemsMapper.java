/*
 * MyBatis-Plus mapper for VisitProblems; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.VisitProblems;

public interface VisitProblemsMapper extends BaseMapper<VisitProblems> {
}

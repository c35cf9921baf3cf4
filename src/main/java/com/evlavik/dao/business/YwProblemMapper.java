/*
 * MyBatis-Plus mapper for YwProblem; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwProblem;

public interface YwProblemMapper extends BaseMapper<YwProblem> {
}

/*
 * MyBatis-Plus mapper for Problems; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Problems;

public interface ProblemsMapper extends BaseMapper<Problems> {
}

/*
 * MyBatis-Plus mapper for Tasks; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Tasks;

public interface TasksMapper extends BaseMapper<Tasks> {
}

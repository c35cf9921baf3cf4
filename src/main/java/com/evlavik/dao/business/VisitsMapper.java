/*
 * MyBatis-Plus mapper for Visits; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Visits;

public interface VisitsMapper extends BaseMapper<Visits> {
}

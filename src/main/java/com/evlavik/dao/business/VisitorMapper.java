/*
 * MyBatis-Plus mapper for Visitor; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Visitor;

public interface VisitorMapper extends BaseMapper<Visitor> {
}

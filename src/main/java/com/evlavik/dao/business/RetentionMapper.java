/*
 * MyBatis-Plus mapper for Retention; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Retention;

public interface RetentionMapper extends BaseMapper<Retention> {
}

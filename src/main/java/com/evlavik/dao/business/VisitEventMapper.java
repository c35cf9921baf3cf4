/*
 * MyBatis-Plus mapper for VisitEvent; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.VisitEvent;

public interface VisitEventMapper extends BaseMapper<VisitEvent> {
}

/*
 * MyBatis-Plus mapper for VisitReason; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.VisitReason;

public interface VisitReasonMapper extends BaseMapper<VisitReason> {
}

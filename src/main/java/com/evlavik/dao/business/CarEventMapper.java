/*
 * Mapper for CarEvent; MPJBaseMapper adds join queries to the BaseMapper operations.
 */
package com.evlavik.dao.business;

import com.evlavik.dao.business.model.CarEvent;
import com.github.yulichang.base.MPJBaseMapper;

public interface CarEventMapper extends MPJBaseMapper<CarEvent> {
}

/*
 * Mapper for DeviceEvent; MPJBaseMapper adds join queries to the BaseMapper operations.
 */
package com.evlavik.dao.business;

import com.evlavik.dao.business.model.DeviceEvent;
import com.github.yulichang.base.MPJBaseMapper;

public interface DeviceEventMapper extends MPJBaseMapper<DeviceEvent> {
}

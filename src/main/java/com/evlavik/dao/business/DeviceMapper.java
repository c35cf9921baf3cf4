/*
 * MyBatis-Plus mapper giving Device records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Device;

public interface DeviceMapper extends BaseMapper<Device> {
}

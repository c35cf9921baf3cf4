/*
 * MyBatis-Plus mapper giving DeviceRole records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.DeviceRole;

public interface DeviceRoleMapper extends BaseMapper<DeviceRole> {
}

/*
 * MyBatis-Plus mapper for PlatformInterfaceLog; every CRUD call comes from inherited BaseMapper
 * methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformInterfaceLog;

public interface PlatformInterfaceLogMapper extends BaseMapper<PlatformInterfaceLog> {
}

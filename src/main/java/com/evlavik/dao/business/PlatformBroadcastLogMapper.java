/*
 * MyBatis-Plus mapper for PlatformBroadcastLog; every CRUD call comes from inherited BaseMapper
 * methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformBroadcastLog;

public interface PlatformBroadcastLogMapper extends BaseMapper<PlatformBroadcastLog> {
}

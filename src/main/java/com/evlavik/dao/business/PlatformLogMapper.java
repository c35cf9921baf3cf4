/*
 * MyBatis-Plus mapper for PlatformLog; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformLog;

public interface PlatformLogMapper extends BaseMapper<PlatformLog> {
}

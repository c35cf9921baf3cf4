/*
 * MyBatis-Plus mapper for PlatformEvent; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformEvent;

public interface PlatformEventMapper extends BaseMapper<PlatformEvent> {
}

/*
 * MyBatis-Plus mapper for PlatformWarnEvent; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformWarnEvent;

public interface PlatformWarnEventMapper extends BaseMapper<PlatformWarnEvent> {
}

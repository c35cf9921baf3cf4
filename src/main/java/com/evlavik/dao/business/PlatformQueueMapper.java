/*
 * MyBatis-Plus mapper for PlatformQueue; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformQueue;

public interface PlatformQueueMapper extends BaseMapper<PlatformQueue> {
}

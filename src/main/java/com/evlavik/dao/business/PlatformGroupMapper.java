/*
 * MyBatis-Plus mapper for PlatformGroup; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformGroup;

public interface PlatformGroupMapper extends BaseMapper<PlatformGroup> {
}

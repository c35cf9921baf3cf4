/*
 * MyBatis-Plus mapper for PlatformWmsJob; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformWmsJob;

public interface PlatformWmsJobMapper extends BaseMapper<PlatformWmsJob> {
}

/*
 * MyBatis-Plus mapper for PlatformJob; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformJob;

public interface PlatformJobMapper extends BaseMapper<PlatformJob> {
}

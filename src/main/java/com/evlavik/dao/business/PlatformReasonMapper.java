/*
 * MyBatis-Plus mapper for PlatformReason; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformReason;

public interface PlatformReasonMapper extends BaseMapper<PlatformReason> {
}

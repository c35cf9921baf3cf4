/*
 * MyBatis-Plus mapper for PlatformDevice; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformDevice;

public interface PlatformDeviceMapper extends BaseMapper<PlatformDevice> {
}

/*
 * MyBatis-Plus mapper for YwDevice; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwDevice;

public interface YwDeviceMapper extends BaseMapper<YwDevice> {
}

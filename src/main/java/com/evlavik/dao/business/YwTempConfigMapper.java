/*
 * MyBatis-Plus mapper for YwTempConfig; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwTempConfig;

public interface YwTempConfigMapper extends BaseMapper<YwTempConfig> {
}

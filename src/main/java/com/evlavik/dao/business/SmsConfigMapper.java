/*
 * MyBatis-Plus mapper for SmsConfig; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.SmsConfig;

public interface SmsConfigMapper extends BaseMapper<SmsConfig> {
}

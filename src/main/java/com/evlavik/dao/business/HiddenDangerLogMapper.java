/*
 * MyBatis-Plus mapper giving HiddenDangerLog records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.HiddenDangerLog;

public interface HiddenDangerLogMapper extends BaseMapper<HiddenDangerLog> {
}

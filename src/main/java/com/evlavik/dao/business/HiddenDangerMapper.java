/*
 * MyBatis-Plus mapper giving HiddenDanger records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.HiddenDanger;

public interface HiddenDangerMapper extends BaseMapper<HiddenDanger> {
}

/*
 * MyBatis-Plus mapper giving HiddenDangerParam records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.HiddenDangerParam;

public interface HiddenDangerParamMapper extends BaseMapper<HiddenDangerParam> {
}

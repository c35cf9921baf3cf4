/*
 * MyBatis-Plus mapper giving Areas records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Areas;

public interface AreasMapper extends BaseMapper<Areas> {
}

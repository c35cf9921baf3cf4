/*
 * MyBatis-Plus mapper giving Empower records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Empower;

public interface EmpowerMapper extends BaseMapper<Empower> {
}

/*
 * MyBatis-Plus mapper giving InterfaceLog records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.InterfaceLog;

public interface InterfaceLogMapper extends BaseMapper<InterfaceLog> {
}

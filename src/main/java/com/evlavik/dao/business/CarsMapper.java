/*
 * MyBatis-Plus mapper giving Cars records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Cars;

public interface CarsMapper extends BaseMapper<Cars> {
}

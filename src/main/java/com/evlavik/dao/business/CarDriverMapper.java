/*
 * MyBatis-Plus mapper giving CarDriver records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.CarDriver;

public interface CarDriverMapper extends BaseMapper<CarDriver> {
}

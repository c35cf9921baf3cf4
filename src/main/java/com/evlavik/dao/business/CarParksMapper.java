/*
 * MyBatis-Plus mapper giving CarParks records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.CarParks;

public interface CarParksMapper extends BaseMapper<CarParks> {
}

/*
 * MyBatis-Plus mapper giving CarUseBook records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.CarUseBook;

public interface CarUseBookMapper extends BaseMapper<CarUseBook> {
}

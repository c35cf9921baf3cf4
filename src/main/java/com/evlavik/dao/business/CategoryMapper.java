/*
 * MyBatis-Plus mapper giving Category records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Category;

public interface CategoryMapper extends BaseMapper<Category> {
}

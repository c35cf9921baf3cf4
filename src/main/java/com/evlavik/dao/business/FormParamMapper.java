/*
 * MyBatis-Plus mapper giving FormParam records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.FormParam;

public interface FormParamMapper extends BaseMapper<FormParam> {
}

/*
 * MyBatis-Plus mapper giving ApproveParam records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.ApproveParam;

public interface ApproveParamMapper extends BaseMapper<ApproveParam> {
}

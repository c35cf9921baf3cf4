/*
 * MyBatis-Plus mapper giving ApproveTempl records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.ApproveTempl;

public interface ApproveTemplMapper extends BaseMapper<ApproveTempl> {
}

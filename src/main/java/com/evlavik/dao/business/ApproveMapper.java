/*
 * MyBatis-Plus mapper giving Approve records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Approve;

public interface ApproveMapper extends BaseMapper<Approve> {
}

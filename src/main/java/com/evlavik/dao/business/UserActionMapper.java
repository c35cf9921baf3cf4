/*
 * MyBatis-Plus mapper for UserAction; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.UserAction;

public interface UserActionMapper extends BaseMapper<UserAction> {
}

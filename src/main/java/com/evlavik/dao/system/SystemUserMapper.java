/*
 * MyBatis-Plus mapper for SystemUser; BaseMapper supplies the generic CRUD methods.
 */
package com.evlavik.dao.system;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.system.model.SystemUser;

public interface SystemUserMapper extends BaseMapper<SystemUser> {
}

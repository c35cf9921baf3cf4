/*
 * MyBatis-Plus mapper for YwQuickUser; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwQuickUser;

public interface YwQuickUserMapper extends BaseMapper<YwQuickUser> {
}

/*
 * MyBatis-Plus mapper for MemberRole; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.MemberRole;

public interface MemberRoleMapper extends BaseMapper<MemberRole> {
}

/*
 * MyBatis-Plus mapper giving Member records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Member;

public interface MemberMapper extends BaseMapper<Member> {
}

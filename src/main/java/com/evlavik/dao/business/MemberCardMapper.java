/*
 * MyBatis-Plus mapper giving MemberCard records the standard BaseMapper CRUD operations.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.MemberCard;

public interface MemberCardMapper extends BaseMapper<MemberCard> {
}

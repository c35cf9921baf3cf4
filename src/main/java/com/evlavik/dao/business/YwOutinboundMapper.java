/*
 * MyBatis-Plus mapper for YwOutinbound; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwOutinbound;

public interface YwOutinboundMapper extends BaseMapper<YwOutinbound> {
}

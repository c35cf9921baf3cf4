/*
 * MyBatis-Plus mapper for Parks; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Parks;

public interface ParksMapper extends BaseMapper<Parks> {
}

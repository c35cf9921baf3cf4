/*
 * MyBatis-Plus mapper for YwWorkorder; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwWorkorder;

public interface YwWorkorderMapper extends BaseMapper<YwWorkorder> {
}

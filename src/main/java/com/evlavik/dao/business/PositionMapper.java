/*
 * MyBatis-Plus mapper for Position; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.Position;

public interface PositionMapper extends BaseMapper<Position> {
}

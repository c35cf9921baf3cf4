/*
 * MyBatis-Plus mapper for YwFloor; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwFloor;

public interface YwFloorMapper extends BaseMapper<YwFloor> {
}

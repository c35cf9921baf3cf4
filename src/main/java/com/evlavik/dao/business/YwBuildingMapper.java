/*
 * MyBatis-Plus mapper for YwBuilding; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwBuilding;

public interface YwBuildingMapper extends BaseMapper<YwBuilding> {
}

/*
 * MyBatis-Plus mapper for YwWarehouse; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwWarehouse;

public interface YwWarehouseMapper extends BaseMapper<YwWarehouse> {
}

/*
 * MyBatis-Plus mapper for PlatformWaterGas; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformWaterGas;

public interface PlatformWaterGasMapper extends BaseMapper<PlatformWaterGas> {
}

/*
 * MyBatis-Plus mapper for YwStock; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwStock;

public interface YwStockMapper extends BaseMapper<YwStock> {
}

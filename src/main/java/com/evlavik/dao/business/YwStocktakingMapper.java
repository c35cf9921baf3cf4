/*
 * MyBatis-Plus mapper for YwStocktaking; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwStocktaking;

public interface YwStocktakingMapper extends BaseMapper<YwStocktaking> {
}

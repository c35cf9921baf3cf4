/*
 * MyBatis-Plus mapper for YwStocktakingRecord; every CRUD call comes from inherited BaseMapper
 * methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwStocktakingRecord;

public interface YwStocktakingRecordMapper extends BaseMapper<YwStocktakingRecord> {
}

/*
 * MyBatis-Plus mapper for TrainTime; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.TrainTime;

public interface TrainTimeMapper extends BaseMapper<TrainTime> {
}

/*
 * MyBatis-Plus mapper for YwLinePoint; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwLinePoint;

public interface YwLinePointMapper extends BaseMapper<YwLinePoint> {
}

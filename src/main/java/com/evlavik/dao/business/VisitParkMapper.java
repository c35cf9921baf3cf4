/*
 * MyBatis-Plus mapper for VisitPark; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.VisitPark;

public interface VisitParkMapper extends BaseMapper<VisitPark> {
}

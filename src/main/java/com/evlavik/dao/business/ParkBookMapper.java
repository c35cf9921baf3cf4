/*
 * MyBatis-Plus mapper for ParkBook; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.ParkBook;

public interface ParkBookMapper extends BaseMapper<ParkBook> {
}

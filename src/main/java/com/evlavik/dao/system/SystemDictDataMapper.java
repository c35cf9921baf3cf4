/*
 * MyBatis-Plus mapper for SystemDictData; BaseMapper supplies the generic CRUD methods.
 */
package com.evlavik.dao.system;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.system.model.SystemDictData;

public interface SystemDictDataMapper extends BaseMapper<SystemDictData> {
}

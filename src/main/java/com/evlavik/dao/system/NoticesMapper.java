/*
 * MyBatis-Plus mapper for Notices; BaseMapper supplies the generic CRUD methods.
 */
package com.evlavik.dao.system;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.system.model.Notices;

public interface NoticesMapper extends BaseMapper<Notices> {
}

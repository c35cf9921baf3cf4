/*
 * MyBatis-Plus mapper for WmsInterfaceLog; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.WmsInterfaceLog;

public interface WmsInterfaceLogMapper extends BaseMapper<WmsInterfaceLog> {
}

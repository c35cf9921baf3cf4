/*
 * MyBatis-Plus mapper for PlatformWmsDetail; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformWmsDetail;

public interface PlatformWmsDetailMapper extends BaseMapper<PlatformWmsDetail> {
}

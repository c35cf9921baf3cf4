/*
 * MyBatis-Plus mapper for PlatformShowParam; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.PlatformShowParam;

public interface PlatformShowParamMapper extends BaseMapper<PlatformShowParam> {
}

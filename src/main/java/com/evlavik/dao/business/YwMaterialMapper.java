/*
 * MyBatis-Plus mapper for YwMaterial; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwMaterial;

public interface YwMaterialMapper extends BaseMapper<YwMaterial> {
}

/*
 * MyBatis-Plus mapper for YwProject; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwProject;

public interface YwProjectMapper extends BaseMapper<YwProject> {
}

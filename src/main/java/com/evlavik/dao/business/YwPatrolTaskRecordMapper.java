/*
 * MyBatis-Plus mapper for YwPatrolTaskRecord; every CRUD call comes from inherited BaseMapper
 * methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwPatrolTaskRecord;

public interface YwPatrolTaskRecordMapper extends BaseMapper<YwPatrolTaskRecord> {
}

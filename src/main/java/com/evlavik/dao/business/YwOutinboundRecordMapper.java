/*
 * MyBatis-Plus mapper for YwOutinboundRecord; every CRUD call comes from inherited BaseMapper
 * methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwOutinboundRecord;

public interface YwOutinboundRecordMapper extends BaseMapper<YwOutinboundRecord> {
}

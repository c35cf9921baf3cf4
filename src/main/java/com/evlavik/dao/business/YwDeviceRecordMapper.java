/*
 * MyBatis-Plus mapper for YwDeviceRecord; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.YwDeviceRecord;

public interface YwDeviceRecordMapper extends BaseMapper<YwDeviceRecord> {
}

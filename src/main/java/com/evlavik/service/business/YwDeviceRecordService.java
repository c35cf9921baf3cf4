/*
 * Service contract for YwDeviceRecord entries, adding a single detail read by id.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwDeviceRecord;
import com.evlavik.service.BaseService;

public interface YwDeviceRecordService extends BaseService<YwDeviceRecord> {

    YwDeviceRecord getDetail(Integer id);
}

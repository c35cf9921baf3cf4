/*
 * Service contract for YwOutinboundRecord, adding no methods to BaseService.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwOutinboundRecord;
import com.evlavik.service.BaseService;

public interface YwOutinboundRecordService extends BaseService<YwOutinboundRecord> {
}

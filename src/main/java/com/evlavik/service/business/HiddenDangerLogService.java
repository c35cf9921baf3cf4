/*
 * Plain CRUD for HiddenDangerLog records, with no operations of its own.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.HiddenDangerLog;
import com.evlavik.service.BaseService;

public interface HiddenDangerLogService extends BaseService<HiddenDangerLog> {
}

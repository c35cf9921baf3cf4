/*
 * Plain CRUD for PlatformDevice records, with no operations of its own.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.PlatformDevice;
import com.evlavik.service.BaseService;

public interface PlatformDeviceService extends BaseService<PlatformDevice> {
}

/*
 * Platform device service with no code of its own; every operation is inherited from
 * BaseServiceImpl over PlatformDeviceMapper.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.PlatformDeviceMapper;
import com.evlavik.dao.business.model.PlatformDevice;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformDeviceService;
import org.springframework.stereotype.Service;

@Service
public class PlatformDeviceServiceImpl extends BaseServiceImpl<PlatformDeviceMapper, PlatformDevice> implements PlatformDeviceService {
}

/*
 * Exposes the inherited generic create, read, update and delete operations for platform interface
 * log rows, adding no behaviour of its own.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.PlatformInterfaceLogMapper;
import com.evlavik.dao.business.model.PlatformInterfaceLog;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformInterfaceLogService;
import org.springframework.stereotype.Service;

@Service
public class PlatformInterfaceLogServiceImpl extends BaseServiceImpl<PlatformInterfaceLogMapper, PlatformInterfaceLog> implements PlatformInterfaceLogService {
}

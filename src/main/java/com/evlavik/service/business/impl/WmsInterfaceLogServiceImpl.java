/*
 * Exposes WmsInterfaceLog records as a Spring service; every operation comes from BaseServiceImpl
 * over WmsInterfaceLogMapper, and the class defines no members.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.WmsInterfaceLogMapper;
import com.evlavik.dao.business.model.WmsInterfaceLog;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.WmsInterfaceLogService;
import org.springframework.stereotype.Service;

@Service
public class WmsInterfaceLogServiceImpl extends BaseServiceImpl<WmsInterfaceLogMapper, WmsInterfaceLog> implements WmsInterfaceLogService {
}

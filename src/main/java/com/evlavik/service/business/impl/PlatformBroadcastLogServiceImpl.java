/*
 * Platform broadcast log service with no code of its own; storage and queries are all inherited
 * from BaseServiceImpl over PlatformBroadcastLogMapper.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.PlatformBroadcastLogMapper;
import com.evlavik.dao.business.model.PlatformBroadcastLog;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformBroadcastLogService;
import org.springframework.stereotype.Service;

@Service
public class PlatformBroadcastLogServiceImpl extends BaseServiceImpl<PlatformBroadcastLogMapper, PlatformBroadcastLog> implements PlatformBroadcastLogService {
}

package com.evlavik.service.business.impl;

import com.evlavik.dao.business.PlatformLogMapper;
import com.evlavik.dao.business.model.PlatformLog;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformLogService;
import org.springframework.stereotype.Service;

@Service
public class PlatformLogServiceImpl extends BaseServiceImpl<PlatformLogMapper, PlatformLog> implements PlatformLogService {
}

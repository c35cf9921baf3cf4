package com.evlavik.service.business.impl;

import com.evlavik.dao.business.PlatformWarnEventMapper;
import com.evlavik.dao.business.model.PlatformWarnEvent;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformWarnEventService;
import org.springframework.stereotype.Service;

@Service
public class PlatformWarnEventServiceImpl extends BaseServiceImpl<PlatformWarnEventMapper, PlatformWarnEvent> implements PlatformWarnEventService {
}

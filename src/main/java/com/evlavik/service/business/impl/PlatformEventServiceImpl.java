/*
 * Platform event service with no code of its own; every operation is inherited from
 * BaseServiceImpl over PlatformEventMapper.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.PlatformEventMapper;
import com.evlavik.dao.business.model.PlatformEvent;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformEventService;
import org.springframework.stereotype.Service;

@Service
public class PlatformEventServiceImpl extends BaseServiceImpl<PlatformEventMapper, PlatformEvent> implements PlatformEventService {
}

/*
 * Hidden-danger log service with no code of its own; HiddenDangerServiceImpl writes these log rows
 * directly through HiddenDangerLogMapper instead.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.HiddenDangerLogMapper;
import com.evlavik.dao.business.model.HiddenDangerLog;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.HiddenDangerLogService;
import org.springframework.stereotype.Service;

@Service
public class HiddenDangerLogServiceImpl extends BaseServiceImpl<HiddenDangerLogMapper, HiddenDangerLog> implements HiddenDangerLogService {
}

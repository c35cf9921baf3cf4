/*
 * Exposes VisitProblemLog records as a Spring service; every operation comes from BaseServiceImpl
 * over VisitProblemLogMapper, and the class defines no members.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.VisitProblemLogMapper;
import com.evlavik.dao.business.model.VisitProblemLog;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.VisitProblemLogService;
import org.springframework.stereotype.Service;

@Service
public class VisitProblemLogServiceImpl extends BaseServiceImpl<VisitProblemLogMapper, VisitProblemLog> implements VisitProblemLogService {
}

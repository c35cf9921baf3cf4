/*
 * Exposes VisitProblems records as a Spring service; every operation comes from BaseServiceImpl
 * over VisitProblemsMapper, and the class defines no members.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.VisitProblemsMapper;
import com.evlavik.dao.business.model.VisitProblems;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.VisitProblemsService;
import org.springframework.stereotype.Service;

@Service
public class VisitProblemsServiceImpl extends BaseServiceImpl<VisitProblemsMapper, VisitProblems> implements VisitProblemsService {
}

/*
 * Exposes Visitor records as a Spring service; every operation comes from BaseServiceImpl over
 * VisitorMapper, with no additions.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.VisitorMapper;
import com.evlavik.dao.business.model.Visitor;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.VisitorService;
import org.springframework.stereotype.Service;

@Service
public class VisitorServiceImpl extends BaseServiceImpl<VisitorMapper, Visitor> implements VisitorService {
}

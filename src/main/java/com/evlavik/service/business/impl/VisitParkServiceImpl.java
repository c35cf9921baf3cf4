/*
 * Exposes VisitPark records as a Spring service; every operation comes from BaseServiceImpl over
 * VisitParkMapper, with no additions.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.VisitParkMapper;
import com.evlavik.dao.business.model.VisitPark;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.VisitParkService;
import org.springframework.stereotype.Service;

@Service
public class VisitParkServiceImpl extends BaseServiceImpl<VisitParkMapper, VisitPark> implements VisitParkService {
}

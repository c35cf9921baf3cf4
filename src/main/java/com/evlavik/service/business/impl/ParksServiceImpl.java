/*
 * Parking lot service with no code of its own; all behaviour is inherited from BaseServiceImpl
 * over ParksMapper.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.ParksMapper;
import com.evlavik.dao.business.model.Parks;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.ParksService;
import org.springframework.stereotype.Service;

@Service
public class ParksServiceImpl extends BaseServiceImpl<ParksMapper, Parks> implements ParksService {
}

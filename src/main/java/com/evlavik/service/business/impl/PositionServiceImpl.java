/*
 * Exposes the inherited generic create, read, update and delete operations for position rows,
 * adding nothing of its own.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.PositionMapper;
import com.evlavik.dao.business.model.Position;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PositionService;
import org.springframework.stereotype.Service;

@Service
public class PositionServiceImpl extends BaseServiceImpl<PositionMapper, Position> implements PositionService {
}

/*
 * Exposes YwBuilding records as a Spring service; every operation comes from BaseServiceImpl over
 * YwBuildingMapper, with no additions.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.YwBuildingMapper;
import com.evlavik.dao.business.model.YwBuilding;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwBuildingService;
import org.springframework.stereotype.Service;

@Service
public class YwBuildingServiceImpl extends BaseServiceImpl<YwBuildingMapper, YwBuilding> implements YwBuildingService {
}

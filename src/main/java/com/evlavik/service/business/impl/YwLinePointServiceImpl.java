/*
 * Serves the links between patrol lines and points with only base operations; the patrol line
 * service writes these rows directly through its mapper.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.YwLinePointMapper;
import com.evlavik.dao.business.model.YwLinePoint;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwLinePointService;
import org.springframework.stereotype.Service;

@Service
public class YwLinePointServiceImpl extends BaseServiceImpl<YwLinePointMapper, YwLinePoint> implements YwLinePointService {
}

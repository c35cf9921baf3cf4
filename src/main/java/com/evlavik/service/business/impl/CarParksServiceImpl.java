/*
 * Service for car parks; it adds no behaviour of its own and uses BaseServiceImpl as inherited.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.CarParksMapper;
import com.evlavik.dao.business.model.CarParks;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.CarParksService;
import org.springframework.stereotype.Service;

@Service
public class CarParksServiceImpl extends BaseServiceImpl<CarParksMapper, CarParks> implements CarParksService {
}

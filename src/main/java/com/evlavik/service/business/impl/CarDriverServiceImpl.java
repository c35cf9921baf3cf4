/*
 * Service for car drivers; it adds no behaviour of its own and uses BaseServiceImpl as inherited.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.CarDriverMapper;
import com.evlavik.dao.business.model.CarDriver;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.CarDriverService;
import org.springframework.stereotype.Service;

@Service
public class CarDriverServiceImpl extends BaseServiceImpl<CarDriverMapper, CarDriver> implements CarDriverService {
}

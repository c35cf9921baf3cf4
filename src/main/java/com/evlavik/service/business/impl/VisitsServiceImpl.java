package com.evlavik.service.business.impl;

import com.evlavik.service.business.VisitsService;
import org.springframework.stereotype.Service;

@Service
public class VisitsServiceImpl implements VisitsService {
}

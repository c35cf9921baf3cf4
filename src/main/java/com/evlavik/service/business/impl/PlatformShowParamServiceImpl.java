package com.evlavik.service.business.impl;

import com.evlavik.dao.business.PlatformShowParamMapper;
import com.evlavik.dao.business.model.PlatformShowParam;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformShowParamService;
import org.springframework.stereotype.Service;

@Service
public class PlatformShowParamServiceImpl extends BaseServiceImpl<PlatformShowParamMapper, PlatformShowParam> implements PlatformShowParamService {
}

/*
 * Plain CRUD service for quick models; every operation is inherited from BaseServiceImpl
 * unchanged.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.YwQuickModelMapper;
import com.evlavik.dao.business.model.YwQuickModel;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwQuickModelService;
import org.springframework.stereotype.Service;

@Service
public class YwQuickModelServiceImpl extends BaseServiceImpl<YwQuickModelMapper, YwQuickModel> implements YwQuickModelService {
}

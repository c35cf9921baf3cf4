/*
 * Exposes the generic CRUD inherited from BaseServiceImpl for contract detail rows through
 * YwContractDetailService, adding no behaviour of its own.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.YwContractDetailMapper;
import com.evlavik.dao.business.model.YwContractDetail;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwContractDetailService;
import org.springframework.stereotype.Service;

@Service
public class YwContractDetailServiceImpl extends BaseServiceImpl<YwContractDetailMapper, YwContractDetail> implements YwContractDetailService {
}

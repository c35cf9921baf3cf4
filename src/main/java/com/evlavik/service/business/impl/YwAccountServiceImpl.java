/*
 * Exposes YwAccount records as a Spring service; every operation comes from BaseServiceImpl over
 * YwAccountMapper, with no additions.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.YwAccountMapper;
import com.evlavik.dao.business.model.YwAccount;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwAccountService;
import org.springframework.stereotype.Service;

@Service
public class YwAccountServiceImpl extends BaseServiceImpl<YwAccountMapper, YwAccount> implements YwAccountService {
}

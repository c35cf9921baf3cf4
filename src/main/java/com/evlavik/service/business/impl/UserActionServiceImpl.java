/*
 * Exposes UserAction records as a Spring service; every operation comes from BaseServiceImpl over
 * UserActionMapper, and the class adds nothing of its own.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.UserActionMapper;
import com.evlavik.dao.business.model.UserAction;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.UserActionService;
import org.springframework.stereotype.Service;

@Service
public class UserActionServiceImpl extends BaseServiceImpl<UserActionMapper, UserAction> implements UserActionService {
}

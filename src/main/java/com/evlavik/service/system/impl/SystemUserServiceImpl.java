package com.evlavik.service.system.impl;

import com.evlavik.dao.system.SystemUserMapper;
import com.evlavik.dao.system.model.SystemUser;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.system.SystemUserService;
import org.springframework.stereotype.Service;

@Service
public class SystemUserServiceImpl extends BaseServiceImpl<SystemUserMapper, SystemUser> implements SystemUserService {
}

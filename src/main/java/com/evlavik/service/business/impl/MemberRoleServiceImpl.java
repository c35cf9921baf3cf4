/*
 * Member-role link service with no code of its own; every operation is inherited from
 * BaseServiceImpl over MemberRoleMapper.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.MemberRoleMapper;
import com.evlavik.dao.business.model.MemberRole;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.MemberRoleService;
import org.springframework.stereotype.Service;

@Service
public class MemberRoleServiceImpl extends BaseServiceImpl<MemberRoleMapper, MemberRole> implements MemberRoleService {
}

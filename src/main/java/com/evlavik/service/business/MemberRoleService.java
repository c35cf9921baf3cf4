/*
 * Plain CRUD for MemberRole records, with no operations of its own.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.MemberRole;
import com.evlavik.service.BaseService;

public interface MemberRoleService extends BaseService<MemberRole> {
}

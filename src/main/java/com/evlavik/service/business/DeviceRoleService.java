/*
 * Access group service: marking the default group per type, granting a group to all members of its
 * type, and listing groups by type as DeviceRoleVO.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.DeviceRole;
import com.evlavik.dao.web.response.DeviceRoleVO;
import com.evlavik.service.BaseService;

import java.util.List;

public interface DeviceRoleService extends BaseService<DeviceRole> {

    /** 设置是否默认门禁组；每种类型只有一个默认组 */
    void updateStatusById(DeviceRole deviceRole);

    /** 把门禁组授予同类型的全部正常人员：补上人员角色关联，按组内门禁写授权记录并下发海康 */
    void updateMemberRole(DeviceRole deviceRole);

    List<DeviceRoleVO> findListByType(Integer type);
}

/*
 * Fetches privilege groups through HKService.privilegeGroups and merges them into device roles
 * through HkSyncs.upsert, pairing rows and groups by group id as hk_id. Only visitor-type roles
 * that already have an hk_id form the local side, so roles of other types are never paired or
 * touched.
 */
package com.evlavik.service.business.impl.hksync;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.haikang.model.param.request.PrivilegeGroupRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.dao.business.DeviceRoleMapper;
import com.evlavik.dao.business.model.DeviceRole;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 从海康平台全量同步访客权限组，作为普通访客门禁组（类型 1，hk_id 为权限组编号）；平台出错时抛出 BusinessException
 */
@Service
public class HkSyncPrivilegeServiceImpl {

    /**
     * Scopes the local query and is also written onto new roles. Both uses share this constant, so
     * rows created here are found again on the next run.
     */
    private static final int VISITOR_ROLE = 1;

    @Autowired
    private DeviceRoleMapper deviceRoleMapper;

    public String syncPrivilege(PrivilegeGroupRequest request) {
        return HkSyncs.upsert(deviceRoleMapper, deviceRoleMapper.selectList(new QueryWrapper<DeviceRole>().eq("type", VISITOR_ROLE).isNotNull("hk_id")),
                DeviceRole::getHkId, HKService.privilegeGroups(request), group -> group.getString("privilegeGroupId"), () -> {
                    DeviceRole role = new DeviceRole();
                    role.setType(VISITOR_ROLE);
                    // New roles start as not default. The applier never sets isDefault, so a
                    // paired role keeps whatever flag it already has.
                    role.setIsDefault(0);
                    return role;
                }, (role, group) -> {
                    // Groups are JSON objects. The key function and this applier read the same
                    // privilegeGroupId field, so a group without it gets a null key and a null
                    // hk_id.
                    role.setHkId(group.getString("privilegeGroupId"));
                    role.setName(group.getString("privilegeGroupName"));
                });
    }
}

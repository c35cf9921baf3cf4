/*
 * Manages door access groups for each member type. It marks a group as its type's default, lists
 * groups by type with the default first, and links a group to every normal member of its type.
 * Linking creates a member-role row and one pending Empower record per door in the group's
 * doorIds, then sends all new records in one call. Both update methods first load the group
 * through live, which fails for a null or unknown id.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.DeviceRoleMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.MemberRoleMapper;
import com.evlavik.dao.business.model.DeviceRole;
import com.evlavik.dao.business.model.Empower;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.MemberRole;
import com.evlavik.dao.web.response.DeviceRoleVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.DeviceRoleService;
import com.evlavik.service.business.EmpowerService;
import com.evlavik.service.business.MemberRoleService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class DeviceRoleServiceImpl extends BaseServiceImpl<DeviceRoleMapper, DeviceRole> implements DeviceRoleService {

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private MemberRoleMapper memberRoleMapper;

    @Autowired
    private MemberRoleService memberRoleService;

    @Autowired
    private EmpowerService empowerService;

    @Override
    public void updateStatusById(DeviceRole param) {
        DeviceRole role = live(param.getId());
        // Setting the default first clears is_default on every group of the same type, leaving
        // only this group marked. Setting 0 just clears this group.
        if (Constants.equalsInteger(param.getIsDefault(), 1)) {
            mapper.update(null, new UpdateWrapper<DeviceRole>().set("is_default", 0).eq("type", role.getType()));
        }
        // A fresh entity carries only the id, the flag and the login info, so the update changes
        // nothing else.
        DeviceRole status = new DeviceRole();
        status.setId(role.getId());
        status.setIsDefault(param.getIsDefault());
        status.setLoginUserInfo(param.getLoginUserInfo());
        super.updateById(status);
    }

    @Override
    public void updateMemberRole(DeviceRole param) {
        DeviceRole role = live(param.getId());
        List<Empower> empowers = new ArrayList<>();
        for (Member member : memberMapper.selectList(new QueryWrapper<Member>().eq("type", role.getType()).eq("status", Constants.MEMBER_NORMAL))) {
            // Members already linked to the group are skipped entirely, so running this again adds
            // only new members and no repeat Empower records.
            if (memberRoleMapper.selectCount(new QueryWrapper<MemberRole>().eq("member_id", member.getId()).eq("role_id", role.getId())) > 0) {
                continue;
            }
            MemberRole link = new MemberRole();
            link.setMemberId(member.getId());
            link.setRoleId(role.getId());
            link.setLoginUserInfo(param.getLoginUserInfo());
            memberRoleService.create(link);
            // doorIds is a comma-separated list of device ids; "3, 7" creates records for devices
            // 3 and 7. A null value gives no records, and a non-numeric entry throws
            // NumberFormatException.
            for (String door : StringUtils.split(StringUtils.defaultString(role.getDoorIds()), ',')) {
                Empower empower = new Empower();
                empower.setMemberId(member.getId());
                empower.setDeviceId(Integer.valueOf(door.trim()));
                empower.setSendStatus(Constants.SEND_WAIT);
                empower.setLoginUserInfo(param.getLoginUserInfo());
                empowerService.create(empower);
                empowers.add(empower);
            }
        }
        // All new records are sent in one batch after the loop. The list is empty when every
        // member was already linked.
        empowerService.send(empowers);
    }

    @Override
    public List<DeviceRoleVO> findListByType(Integer type) {
        // Lists the default group first, then the others by id.
        return mapper.selectList(new QueryWrapper<DeviceRole>().eq("type", type).orderByDesc("is_default").orderByAsc("id")).stream().map(role -> {
            DeviceRoleVO vo = new DeviceRoleVO();
            BeanUtils.copyProperties(role, vo);
            return vo;
        }).collect(Collectors.toList());
    }

    /**
     * Loads a group or throws a bad-request error; a null id fails without a query.
     */
    private DeviceRole live(Integer id) {
        DeviceRole role = id == null ? null : mapper.selectById(id);
        if (role == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "门禁组不存在");
        }
        return role;
    }
}

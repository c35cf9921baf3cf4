/*
 * Changes stored user passwords in two ways. updatePwd checks the old password before writing the
 * new one. resetPwd finds the user by username and overwrites the password without any check. Both
 * hash with Sha256Hash and the user's existing salt, so the salt is reused rather than
 * regenerated. Both write a fresh SystemUser holding only the id and the changed fields through
 * updateById, and both report failures as BusinessException with the BAD_REQUEST code.
 */
package com.evlavik.biz.system;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.dao.system.SystemUserMapper;
import com.evlavik.dao.system.dto.UpdatePwdDto;
import com.evlavik.dao.system.model.SystemUser;
import org.apache.shiro.crypto.hash.Sha256Hash;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Date;

/**
 * 系统用户
 */
@Service
public class SystemUserBiz {

    @Autowired
    private SystemUserMapper systemUserMapper;

    /** 核对原密码后改为新密码（密码存 Sha256Hash(明文, salt) 的十六进制） */
    public void updatePwd(UpdatePwdDto dto) {
        // A null user id skips the query and is reported the same way as an unknown user.
        SystemUser user = dto.getUserId() == null ? null : systemUserMapper.selectById(dto.getUserId());
        if (user == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "用户不存在");
        }
        // Re-hashes the supplied old password with the stored salt and compares the hex strings,
        // so a mismatch is rejected before anything is written.
        if (!new Sha256Hash(dto.getOldPwd(), user.getSalt()).toHex().equals(user.getPassword())) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "原密码错误");
        }
        SystemUser changed = new SystemUser();
        changed.setId(user.getId());
        changed.setPassword(new Sha256Hash(dto.getNewPwd(), user.getSalt()).toHex());
        // The user is recorded as the editor of their own change.
        changed.setEditor(user.getId());
        changed.setEditDate(new Date());
        systemUserMapper.updateById(changed);
    }

    /** 重设用户名为 username 的用户的密码 */
    public void resetPwd(String username, String newPwd) {
        SystemUser user = systemUserMapper.selectOne(new QueryWrapper<SystemUser>().eq("username", username).last("limit 1"));
        if (user == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "用户不存在");
        }
        SystemUser changed = new SystemUser();
        changed.setId(user.getId());
        changed.setPassword(new Sha256Hash(newPwd, user.getSalt()).toHex());
        // Unlike updatePwd, no editor is set here.
        changed.setEditDate(new Date());
        systemUserMapper.updateById(changed);
    }
}

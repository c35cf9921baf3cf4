/*
 * System user entity for table system_user, with a username, a salted password and a status of 0
 * normal or 1 disabled.
 */
package com.evlavik.dao.system.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** 密码存 SHA-256(salt + 明文) 的十六进制（Shiro Sha256Hash(明文, salt)） */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("系统用户")
@TableName("system_user")
public class SystemUser extends BaseModel {

    @ApiModelProperty("用户名")
    private String username;

    @ApiModelProperty("密码")
    private String password;

    @ApiModelProperty("盐")
    private String salt;

    @ApiModelProperty("状态 0正常 1禁用")
    private Integer status;

    /** 是否已删除，即 isdeleted（HkOpenApiController 按 deleted 查询） */
    public Boolean getDeleted() {
        // An isdeleted of 1 gives true, null gives null, and any other value, such as 0 or 2,
        // gives false.
        return getIsdeleted() == null ? null : getIsdeleted() == 1;
    }

    /**
     * Writes back true as 1, false as 0 and null as null, so a stored 2 that is read and then
     * written back becomes 0.
     */
    public void setDeleted(Boolean deleted) {
        setIsdeleted(deleted == null ? null : deleted ? 1 : 0);
    }
}

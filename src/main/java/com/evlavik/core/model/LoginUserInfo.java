/*
 * Holds the logged-in user's account id, names, mobile, linked member and company ids, permission
 * codes and an hkMenuToken string.
 */
package com.evlavik.core.model;

import lombok.Data;

import java.util.List;

/**
 * 登录用户信息，由登录服务写入 Redis（token_<token>）
 */
@Data
public class LoginUserInfo {

    private Integer id;

    private String username;

    private String realname;

    private String mobile;

    private Integer memberId;

    private Integer companyId;

    private List<String> permissions;

    private String hkMenuToken;
}

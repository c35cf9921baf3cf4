/*
 * Base for request models: loginUserInfo is ignored by Jackson and is not a table column, so code
 * must fill it in.
 */
package com.evlavik.core.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;

/**
 * 携带当前登录用户的模型
 */
@Data
public class LoginUserModel {

    @JsonIgnore
    @TableField(exist = false)
    private LoginUserInfo loginUserInfo;
}

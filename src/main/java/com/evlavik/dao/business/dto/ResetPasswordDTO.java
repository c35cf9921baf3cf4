/*
 * Password reset request: the phone number, which is also the username, plus an SMS code and the
 * new password.
 */
package com.evlavik.dao.business.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("重置密码")
public class ResetPasswordDTO {

    @ApiModelProperty("手机号（即用户名）")
    private String phone;

    @ApiModelProperty("短信验证码")
    private String code;

    @ApiModelProperty("新密码")
    private String password;
}

/*
 * Driver registration request that bundles a name, a phone number, an SMS code and a WeChat
 * openid; Lombok generates the accessors.
 */
package com.evlavik.dao.business.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("司机注册")
public class RegisterDriverDTO {

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("短信验证码")
    private String code;

    @ApiModelProperty("微信openid")
    private String openid;
}

/*
 * Result of a WeChat authorization: the openid, and the member details and login token, which stay
 * null when the openid is not bound to a member.
 */
package com.evlavik.dao.web.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("微信授权结果")
public class WxAuthorizeVO {

    @ApiModelProperty("微信openid")
    private String openid;

    @ApiModelProperty("绑定的人员，未绑定为空")
    private Integer memberId;

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("登录令牌（dm_user_token），未绑定为空")
    private String token;
}

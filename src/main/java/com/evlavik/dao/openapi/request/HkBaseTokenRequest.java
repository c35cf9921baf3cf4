/*
 * Request body carrying a single sign-on token string.
 */
package com.evlavik.dao.openapi.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class HkBaseTokenRequest {

    @ApiModelProperty("单点登录令牌")
    private String token;
}

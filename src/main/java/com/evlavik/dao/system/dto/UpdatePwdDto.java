/*
 * Password change request. Bean validation rejects a null, empty or blank old or new password, and
 * userId is hidden from the API docs.
 */
package com.evlavik.dao.system.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
@ApiModel("修改密码")
public class UpdatePwdDto {

    @ApiModelProperty(hidden = true)
    private Integer userId;

    @NotBlank(message = "原密码不能为空")
    @ApiModelProperty("原密码")
    private String oldPwd;

    @NotBlank(message = "新密码不能为空")
    @ApiModelProperty("新密码")
    private String newPwd;
}

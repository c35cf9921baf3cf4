/*
 * Name and phone used to confirm the host; a blank value fails validation with the message given.
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
@ApiModel("被访人核对")
public class CheckVisitedDTO {

    @NotBlank(message = "被访人姓名不能为空")
    @ApiModelProperty("被访人姓名")
    private String name;

    @NotBlank(message = "被访人手机号不能为空")
    @ApiModelProperty("被访人手机号")
    private String phone;
}

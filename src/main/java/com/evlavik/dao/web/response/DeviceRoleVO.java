/*
 * Access group with a type of 0 contract worker and visitor, 1 regular visitor or 2 internal, and
 * an isDefault flag of 0 or 1.
 */
package com.evlavik.dao.web.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("门禁组")
public class DeviceRoleVO {

    @ApiModelProperty("主键")
    private Integer id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("类型 0劳务访客 1普通访客 2内部人员")
    private Integer type;

    @ApiModelProperty("默认门禁组 0否 1是")
    private Integer isDefault;
}

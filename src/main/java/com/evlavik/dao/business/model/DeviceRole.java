/*
 * Entity for device_role: a named door-access group for one kind of person, listing its doors and
 * the matching external group code.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.SqlCondition;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("门禁角色信息表")
@TableName("device_role")
public class DeviceRole extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    /**
     * Type codes: 0 labour visitor, 1 ordinary visitor, 2 internal staff.
     */
    @ApiModelProperty("类型 0劳务访客 1普通访客 2内部人员")
    private Integer type;

    /**
     * 0/1 flag marking the default door group.
     */
    @ApiModelProperty("默认门禁组 0否 1是")
    private Integer isDefault;

    /**
     * doorIds and doorNames are stored as plain strings rather than a join table.
     */
    @ApiModelProperty("门禁设备")
    private String doorIds;

    @ApiModelProperty("门禁名称")
    private String doorNames;

    @ApiModelProperty("海康权限组编码")
    private String hkId;
}

/*
 * Entity for the device table, holding a device's name, external code, kind, entrance flag and
 * status.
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
@ApiModel("设备信息表")
@TableName("device")
public class Device extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("海康编码")
    private String no;

    /**
     * Type codes skip 1: 0 door access, 2 LED screen, 3 broadcast.
     */
    @ApiModelProperty("类型 0门禁 2LED屏 3广播")
    private Integer type;

    /**
     * A 0/1 integer flag rather than a boolean.
     */
    @ApiModelProperty("是否入口 0否 1是")
    private Integer isEntrance;

    @ApiModelProperty("状态")
    private Integer status;
}

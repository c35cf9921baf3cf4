/*
 * Warehouse entity for table yw_warehouse, with a name, a code, a managing user and a status of 0
 * enabled or 1 disabled.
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
@ApiModel("运维仓库信息表")
@TableName("yw_warehouse")
public class YwWarehouse extends BaseModel {

    /**
     * When the entity is a query condition, name is matched with LIKE, while code still needs an
     * exact match.
     */
    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("管理员")
    private Integer managerId;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;
}

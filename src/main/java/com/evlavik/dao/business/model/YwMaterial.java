/*
 * Stores a material in yw_material with code, name, category, specification, unit and enabled
 * flag, plus the category name as a non-column field.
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
@ApiModel("物料信息表")
@TableName("yw_material")
public class YwMaterial extends BaseModel {

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("分类")
    private Integer categoryId;

    /**
     * Free-text specification.
     */
    @ApiModelProperty("规格")
    private String attr;

    /**
     * The kind of value YwMaterialLine.setMaterialUnitName accepts for lines that refer to this
     * material.
     */
    @ApiModelProperty("单位")
    private String unitName;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;

    @ApiModelProperty("分类名称")
    @TableField(exist = false)
    private String categoryName;
}

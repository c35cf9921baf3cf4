/*
 * Entity that MyBatis-Plus maps to table form_param: a named form configuration whose whole setup
 * is one JSON string in content. Lombok generates the accessors, and equality also compares the
 * BaseModel fields.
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
@ApiModel("表单配置信息表")
@TableName("form_param")
public class FormParam extends BaseModel {

    /**
     * When an instance is used as a query condition, a non-null name matches with LIKE instead of
     * equality.
     */
    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("表单类型")
    private Integer type;

    @ApiModelProperty("配置内容（JSON）")
    private String content;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;
}

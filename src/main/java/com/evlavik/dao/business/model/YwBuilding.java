/*
 * Stores one building row in yw_building, tied to a project by projectId and named with a
 * LIKE-searchable name.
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
@ApiModel("运维楼宇信息表")
@TableName("yw_building")
public class YwBuilding extends BaseModel {

    /**
     * Parent project id. The location hierarchy continues from project to building to floor, as
     * the keys in YwFloor show.
     */
    @ApiModelProperty("项目")
    private Integer projectId;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;
}

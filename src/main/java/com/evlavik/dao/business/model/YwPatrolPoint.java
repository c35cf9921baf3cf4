/*
 * Stores a patrol checkpoint in yw_patrol_point with code, name and status, located by project,
 * building and floor ids. Three non-column fields carry those location names.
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
@ApiModel("运维巡检点信息表")
@TableName("yw_patrol_point")
public class YwPatrolPoint extends BaseModel {

    /**
     * The same code also appears on YwPatrolTaskRecord as a non-column field.
     */
    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("项目")
    private Integer projectId;

    @ApiModelProperty("楼宇")
    private Integer buildingId;

    @ApiModelProperty("楼层")
    private Integer floorId;

    /**
     * Zero is the enabled value, as in the other Yw status flags.
     */
    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;

    @ApiModelProperty("项目名称")
    @TableField(exist = false)
    private String projectName;

    @ApiModelProperty("楼宇名称")
    @TableField(exist = false)
    private String buildingName;

    @ApiModelProperty("楼层名称")
    @TableField(exist = false)
    private String floorName;
}

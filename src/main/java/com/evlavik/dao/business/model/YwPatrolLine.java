/*
 * Defines a patrol route in yw_patrol_line with a name, project and status. Its points are linked
 * through YwLinePoint; pointIdList and pointList carry them as ids or as full YwPatrolPoint rows
 * without being columns.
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

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维巡检路线信息表")
@TableName("yw_patrol_line")
public class YwPatrolLine extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("项目")
    private Integer projectId;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;

    /**
     * Ids only, the counterpart of the full rows in pointList.
     */
    @TableField(exist = false)
    private List<Integer> pointIdList;

    @TableField(exist = false)
    private List<YwPatrolPoint> pointList;
}

/*
 * Represents one run of a patrol in yw_patrol_task, linked to its plan and route, with a time
 * window, executor, status and finish time.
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

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维巡检任务信息表")
@TableName("yw_patrol_task")
public class YwPatrolTask extends BaseModel {

    /**
     * schemeId and lineId are both stored, so a task names its route by itself.
     */
    @ApiModelProperty("计划")
    private Integer schemeId;

    @ApiModelProperty("路线")
    private Integer lineId;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("开始时间")
    private Date startDate;

    @ApiModelProperty("结束时间")
    private Date endDate;

    @ApiModelProperty("执行人")
    private Integer userId;

    /**
     * finishDate goes with status 3, completed.
     */
    @ApiModelProperty("状态 0待执行 1执行中 2已超期 3已完成 4已取消")
    private Integer status;

    @ApiModelProperty("完成时间")
    private Date finishDate;
}

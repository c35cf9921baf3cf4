/*
 * Describes a recurring patrol plan in yw_patrol_scheme: which route, the date range, how often,
 * the time window on each run, who executes it and whether it is enabled.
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
@ApiModel("运维巡检计划信息表")
@TableName("yw_patrol_scheme")
public class YwPatrolScheme extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("路线")
    private Integer lineId;

    @ApiModelProperty("开始日期")
    private Date startDate;

    @ApiModelProperty("结束日期")
    private Date endDate;

    /**
     * YwPatrolTask rows point back to a plan through schemeId.
     */
    @ApiModelProperty("周期 0每天 1每周 2每月")
    private Integer periodType;

    /**
     * Kept as HH:mm text rather than a Date, so only the time of day is stored. For example, 08:30
     * with endTime 10:00 gives the window on each run day.
     */
    @ApiModelProperty("每次开始时间 HH:mm")
    private String beginTime;

    @ApiModelProperty("每次结束时间 HH:mm")
    private String endTime;

    @ApiModelProperty("执行人")
    private Integer userId;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;
}

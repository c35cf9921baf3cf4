/*
 * Entity for platform, which holds one loading dock in a group, with its per-job work rate in
 * minutes, enable status, hk code and sort order. Every field below sortnum is marked exist =
 * false, so none of them is stored. That covers the current jobs, the per-user display flag and
 * the statistics window with its results. They are null after a plain select.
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
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("月台信息表")
@TableName("platform")
public class Platform extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("月台分组")
    private Integer groupId;

    /**
     * BigDecimal, so fractional minutes such as 7.5 are kept exactly.
     */
    @ApiModelProperty("作业效率（分钟）")
    private BigDecimal workRate;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;

    @ApiModelProperty("海康月台编码")
    private String hkId;

    @ApiModelProperty("排序")
    private Integer sortnum;

    /** 当前任务（已叫号、作业中、转移中、异常挂起） */
    @TableField(exist = false)
    private List<PlatformJob> jobList;

    /** 是否在本人的显示配置中 0否 1是 */
    @TableField(exist = false)
    private Integer isShow;

    /** 作业统计：完成时间在 startDate～endDate（空为不限）内的任务数与作业分钟数 */
    @TableField(exist = false)
    private Date startDate;

    /**
     * Paired with startDate to bound the statistics window on completion time.
     */
    @TableField(exist = false)
    private Date endDate;

    /**
     * A whole count of jobs. workTimes below is a BigDecimal, so summed minutes keep their
     * fractions.
     */
    @TableField(exist = false)
    private Integer workNum;

    /**
     * The per-user display entries behind isShow are PlatformShowParam rows keyed by userId and
     * platformId.
     */
    @TableField(exist = false)
    private BigDecimal workTimes;
}

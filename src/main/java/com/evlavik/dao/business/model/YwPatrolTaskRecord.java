/*
 * Holds one checkpoint result within a patrol task in yw_patrol_task_record: which point, its
 * order, whether it was checked, the outcome, notes, photo, who checked it and when.
 */
package com.evlavik.dao.business.model;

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
@ApiModel("运维巡检任务 - 巡检点信息表")
@TableName("yw_patrol_task_record")
public class YwPatrolTaskRecord extends BaseModel {

    @ApiModelProperty("任务")
    private Integer taskId;

    @ApiModelProperty("巡检点")
    private Integer pointId;

    /**
     * Order of this point within the task.
     */
    @ApiModelProperty("顺序")
    private Integer sortnum;

    /**
     * status says whether the check happened, and result says how it went.
     */
    @ApiModelProperty("状态 0待巡检 1已巡检")
    private Integer status;

    @ApiModelProperty("结果 0正常 1异常")
    private Integer result;

    @ApiModelProperty("情况说明")
    private String content;

    @ApiModelProperty("图片")
    private String imgurl;

    @ApiModelProperty("巡检人")
    private Integer userId;

    @ApiModelProperty("巡检时间")
    private Date dealDate;

    /**
     * Point code carried for display; it is not a column and has no API description.
     */
    @TableField(exist = false)
    private String code;

    @ApiModelProperty("巡检点名称")
    @TableField(exist = false)
    private String pointName;

    @ApiModelProperty("任务名称")
    @TableField(exist = false)
    private String taskName;
}

/*
 * Entity for platform_log, which holds one history entry per operation on a job. It records the
 * dock, plate, operation type, text, and the job status before and after.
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
@ApiModel("月台_作业操作历史表")
@TableName("platform_log")
public class PlatformLog extends BaseModel {

    @ApiModelProperty("作业任务")
    private Integer jobId;

    @ApiModelProperty("月台")
    private Integer platformId;

    /**
     * As a query condition, a non-null plate matches with LIKE.
     */
    @ApiModelProperty("车牌号")
    @TableField(condition = SqlCondition.LIKE)
    private String carCodeFront;

    @ApiModelProperty("操作类型")
    private Integer objType;

    @ApiModelProperty("操作内容")
    private String content;

    /**
     * Storing both the before and after status lets one row show a whole transition without
     * reading the previous entry.
     */
    @ApiModelProperty("操作前状态")
    private Integer beforeStatus;

    @ApiModelProperty("操作后状态")
    private Integer afterStatus;
}

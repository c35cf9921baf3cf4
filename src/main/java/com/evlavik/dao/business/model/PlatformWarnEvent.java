/*
 * Entity for platform_warn_event, which holds one warning raised for a job at a dock, with the
 * plate, warning type and text.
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
@ApiModel("月台预警信息")
@TableName("platform_warn_event")
public class PlatformWarnEvent extends BaseModel {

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

    /**
     * The codes are 0 work overtime, 1 entry overtime and 2 check-in overtime.
     */
    @ApiModelProperty("类型 0作业超时 1入园超时 2报到超时")
    private Integer type;

    @ApiModelProperty("内容")
    private String content;
}

/*
 * Entity for platform_queue, which holds one queue entry for a job at a dock, with its queue
 * number and status.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("月台_排队信息表")
@TableName("platform_queue")
public class PlatformQueue extends BaseModel {

    @ApiModelProperty("作业任务")
    private Integer jobId;

    @ApiModelProperty("月台")
    private Integer platformId;

    /**
     * Same name and type as PlatformJob.signNum.
     */
    @ApiModelProperty("排队号")
    private Integer signNum;

    @ApiModelProperty("状态")
    private Integer status;
}

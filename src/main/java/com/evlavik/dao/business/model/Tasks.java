/*
 * Entity for tasks, which holds one queued job for the security platform. It points at a business
 * object by objId and objType, with a task type, state and result text.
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
@ApiModel("安防下发平台任务信息表")
@TableName("tasks")
public class Tasks extends BaseModel {

    @ApiModelProperty("业务对象")
    private Integer objId;

    @ApiModelProperty("业务类型")
    private Integer objType;

    @ApiModelProperty("任务类型")
    private Integer type;

    /**
     * 0 pending, 1 done, 2 failed.
     */
    @ApiModelProperty("状态 0待执行 1已完成 2失败")
    private Integer status;

    @ApiModelProperty("执行结果")
    private String info;
}

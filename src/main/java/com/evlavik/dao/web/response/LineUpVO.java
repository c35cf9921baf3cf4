/*
 * Queue position for a driver's job: its sign-in number, how many vehicles wait ahead of it, and
 * the job's status.
 */
package com.evlavik.dao.web.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class LineUpVO {

    @ApiModelProperty("排队号")
    private Integer signNum;

    @ApiModelProperty("前面等待的车辆数")
    private Integer lineUpNum;

    @ApiModelProperty("任务状态")
    private Integer status;
}

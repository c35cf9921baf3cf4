/*
 * Task-center query; memberId is hidden from the API docs, so clients are not shown it.
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("任务中心查询")
public class VisitRecordDTO {

    @ApiModelProperty(value = "当前人员", hidden = true)
    private Integer memberId;

    @ApiModelProperty("0待我审批 1我已审批 2我提交或拜访我的")
    private Integer queryType;
}

/*
 * Header counts for the internal task center, plus a list of recent approvals waiting on the user
 * that is filled only when details are requested.
 */
package com.evlavik.dao.web.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("任务中心头部")
public class InternalHomeVO {

    @ApiModelProperty("待我审批")
    private Long waitNum;

    @ApiModelProperty("我已审批")
    private Long doneNum;

    @ApiModelProperty("我提交的")
    private Long submitNum;

    @ApiModelProperty("未读通知")
    private Long unreadNum;

    @ApiModelProperty("最近待我审批的（查询详细时）")
    private List<VisitRecordVO> waitList;
}

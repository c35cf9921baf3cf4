/*
 * Workbench to-do counts as Long values: work orders awaiting dispatch or awaiting the user's
 * handling, the user's unfinished patrol tasks, pending problems and overdue bills.
 */
package com.evlavik.dao.business.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("工作台待办数量")
public class WorkDeskDataResponse {

    @ApiModelProperty("待分派工单")
    private Long workorderWaitDispatch;

    @ApiModelProperty("我的待处理工单")
    private Long workorderWaitDeal;

    @ApiModelProperty("我的未完成巡检任务")
    private Long patrolTaskNum;

    @ApiModelProperty("待处理问题")
    private Long problemWaitNum;

    @ApiModelProperty("逾期账单")
    private Long overdueBillNum;
}

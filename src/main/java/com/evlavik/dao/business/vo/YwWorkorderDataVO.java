/*
 * Work order counts as Long: the total, plus the orders awaiting dispatch, awaiting handling and
 * done, which match YwWorkorder status 0, 1 and 2.
 */
package com.evlavik.dao.business.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("工单数量")
public class YwWorkorderDataVO {

    @ApiModelProperty("总数")
    private Long total;

    @ApiModelProperty("待分派")
    private Long waitDispatchNum;

    @ApiModelProperty("待处理")
    private Long waitDealNum;

    @ApiModelProperty("已完成")
    private Long doneNum;
}

/*
 * Visit row for the task center list: the Visits fields plus the current user's own approval
 * record id and status, so a row shows what the viewer did.
 */
package com.evlavik.dao.web.response;

import com.evlavik.dao.business.model.Visits;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("任务中心记录")
public class VisitRecordVO extends Visits {

    @ApiModelProperty("我的审批记录")
    private Integer approveId;

    @ApiModelProperty("我的审批状态")
    private Integer approveStatus;
}

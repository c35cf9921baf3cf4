/*
 * Approval action on one approval record: status 2 approves and status 3 rejects, with an opinion
 * text alongside.
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("审批（公众号）")
public class AuditApproveDTO {

    @ApiModelProperty("审批记录")
    private Integer id;

    @ApiModelProperty("2通过 3驳回")
    private Integer status;

    @ApiModelProperty("审批意见")
    private String checkInfo;
}

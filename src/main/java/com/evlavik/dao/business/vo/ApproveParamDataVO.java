/*
 * Approval settings payload holding a single list of approval templates, one template per approval
 * type, each with its nodes ordered by level.
 */
package com.evlavik.dao.business.vo;

import com.evlavik.dao.business.model.ApproveTempl;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("审批配置")
public class ApproveParamDataVO {

    @ApiModelProperty("各类型的审批模版及其节点（按级别）")
    private List<ApproveTempl> templList;
}

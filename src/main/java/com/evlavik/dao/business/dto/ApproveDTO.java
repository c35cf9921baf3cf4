/*
 * Request body for one approval decision; it also carries the logged-in user fields inherited from
 * LoginUserModel.
 */
package com.evlavik.dao.business.dto;

import com.evlavik.core.model.LoginUserModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("审批")
public class ApproveDTO extends LoginUserModel {

    /**
     * Identifies a single Approve row, not the business object under approval.
     */
    @ApiModelProperty("审批记录")
    private Integer id;

    /**
     * Uses the same codes as Approve.status, where 2 is pass and 3 is reject.
     */
    @ApiModelProperty("2通过 3驳回")
    private Integer status;

    @ApiModelProperty("审批意见")
    private String checkInfo;
}

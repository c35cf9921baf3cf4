/*
 * Filter for workorder statistics: a project plus a window on creation date; Lombok generates the
 * accessors and Swagger documents each field.
 */
package com.evlavik.dao.business.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel("工单统计条件")
public class YwWorkorderDataDTO {

    @ApiModelProperty("项目")
    private Integer projectId;

    @ApiModelProperty("创建时间起")
    private Date startDate;

    @ApiModelProperty("创建时间止")
    private Date endDate;
}

/*
 * Visitor event joined with its visit application, adding the visitor's company name and the host
 * member's name; equality includes VisitEvent's fields.
 */
package com.evlavik.dao.admin.response;

import com.evlavik.dao.business.model.VisitEvent;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("访客事件（带访客申请）")
public class VisitEventDTO extends VisitEvent {

    @ApiModelProperty("访客单位")
    private String companyName;

    @ApiModelProperty("被访人姓名")
    private String memberName;
}

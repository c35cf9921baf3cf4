/*
 * Export row for one visitor event: the visitor and their company, the member visited, the access
 * point that raised the event, a numeric event type and the time.
 */
package com.evlavik.dao.system.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel("访客事件导出")
public class VisitEventVo {

    @ApiModelProperty("访客姓名")
    private String visitorName;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("访客单位")
    private String companyName;

    @ApiModelProperty("被访人")
    private String memberName;

    @ApiModelProperty("事件源（门禁点）")
    private String srcName;

    @ApiModelProperty("事件类型")
    private Integer eventType;

    @ApiModelProperty("发生时间")
    private Date happenTime;
}

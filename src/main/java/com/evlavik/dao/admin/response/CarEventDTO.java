/*
 * Parking event row widened with the linked visit's id and the visitor's name, phone and company;
 * equality includes CarEvent's fields.
 */
package com.evlavik.dao.admin.response;

import com.evlavik.dao.business.model.CarEvent;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("停车场事件（列表与导出）")
public class CarEventDTO extends CarEvent {

    private Integer visitId;

    @ApiModelProperty("访客")
    private String visitName;

    @ApiModelProperty("访客电话")
    private String visitPhone;

    @ApiModelProperty("访客单位")
    private String visitCompanyName;
}

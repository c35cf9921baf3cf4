/*
 * Access-control event row widened with the person's name, phone, type and company plus the device
 * name. personType codes follow the MEMBER_ constants in Constants, and equality covers
 * DeviceEvent's fields.
 */
package com.evlavik.dao.admin.response;

import com.evlavik.dao.business.model.DeviceEvent;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("门禁事件（含人员、门禁点）")
public class DeviceEventDTO extends DeviceEvent {

    @ApiModelProperty("姓名")
    private String personName;

    @ApiModelProperty("手机号")
    private String personPhone;

    @ApiModelProperty("人员类型 0劳务 1访客 2内部 3司机 4运维")
    private Integer personType;

    @ApiModelProperty("单位")
    private String companyName;

    @ApiModelProperty("设备名称")
    private String deviceName;
}

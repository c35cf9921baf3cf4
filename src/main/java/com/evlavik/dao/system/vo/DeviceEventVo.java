/*
 * Export row for one access-control event: the person, company, access point, direction as text,
 * pass time and card number.
 */
package com.evlavik.dao.system.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel("门禁事件导出")
public class DeviceEventVo {

    @ApiModelProperty("姓名")
    private String personName;

    @ApiModelProperty("单位")
    private String companyName;

    @ApiModelProperty("门禁点")
    private String srcName;

    @ApiModelProperty("进出方向")
    private String inOut;

    @ApiModelProperty("通行时间")
    private Date happenTime;

    @ApiModelProperty("卡号")
    private String cardNo;
}

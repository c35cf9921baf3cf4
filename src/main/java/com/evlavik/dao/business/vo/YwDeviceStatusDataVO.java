/*
 * Device counts by status: the total plus normal, faulty and scrapped. They are Integer, so a
 * count that was never set stays null rather than 0.
 */
package com.evlavik.dao.business.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("设备状态统计")
public class YwDeviceStatusDataVO {

    @ApiModelProperty("总数")
    private Integer total;

    @ApiModelProperty("正常")
    private Integer normalNum;

    @ApiModelProperty("故障")
    private Integer faultNum;

    @ApiModelProperty("报废")
    private Integer scrapNum;
}

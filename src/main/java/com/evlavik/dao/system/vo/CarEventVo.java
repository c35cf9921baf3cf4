/*
 * Export row for one parking event: the plate, parking lot, gate, lane, direction and pass time.
 * Every field except the time is display text.
 */
package com.evlavik.dao.system.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel("停车场事件导出")
public class CarEventVo {

    @ApiModelProperty("车牌号")
    private String plateNo;

    @ApiModelProperty("停车场")
    private String parkName;

    @ApiModelProperty("出入口")
    private String gateName;

    @ApiModelProperty("车道")
    private String roadwayName;

    @ApiModelProperty("进出方向")
    private String inout;

    @ApiModelProperty("通行时间")
    private Date happenTime;
}

/*
 * Booking request that inherits the entry reason and arrival time from the capacity check and adds
 * the driver, plate and booked amount. id is only set when editing, and userId and driverId are
 * hidden from the API docs.
 */
package com.evlavik.dao.web.reqeust;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
public class PlatformBooksApplyDTO extends PlatformBooksCheckNumDTO {

    @ApiModelProperty("预约（修改时）")
    private Integer id;

    @ApiModelProperty(value = "预约人", hidden = true)
    private Integer userId;

    @ApiModelProperty(value = "司机", hidden = true)
    private Integer driverId;

    @ApiModelProperty("司机姓名，默认为本人")
    private String driverName;

    @ApiModelProperty("司机手机号，默认为本人")
    private String driverPhone;

    @ApiModelProperty("车牌号")
    private String carCodeFront;

    @ApiModelProperty("预约量")
    private BigDecimal totalNum;
}

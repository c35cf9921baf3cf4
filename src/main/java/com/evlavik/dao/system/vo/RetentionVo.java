/*
 * Export row for a person currently on site, with type 0 contract worker, 1 visitor, 2 internal or
 * 3 driver, and the entry time.
 */
package com.evlavik.dao.system.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel("在厂人员导出")
public class RetentionVo {

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("单位")
    private String companyName;

    @ApiModelProperty("人员类型 0劳务 1访客 2内部 3司机")
    private Integer type;

    @ApiModelProperty("入场时间")
    private Date eventDate;
}

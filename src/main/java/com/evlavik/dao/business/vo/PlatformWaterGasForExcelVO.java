/*
 * Spreadsheet row for one utility reading, with type 0 water or 1 gas, a date, the amount used and
 * a remark.
 */
package com.evlavik.dao.business.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class PlatformWaterGasForExcelVO {

    @ApiModelProperty("类型 0水 1气")
    private Integer type;

    @ApiModelProperty("日期")
    private Date timeInfo;

    @ApiModelProperty("用量")
    private BigDecimal num;

    @ApiModelProperty("备注")
    private String remark;
}

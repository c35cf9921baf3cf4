/*
 * Export row for one inbound stock order. Type and warehouse are display strings, and
 * outMaterialNum is a String, so it holds formatted text rather than a number.
 */
package com.evlavik.dao.business.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel("入库单导出")
public class YwOutinboundExcelInVO {

    @ApiModelProperty("入库单号")
    private String code;

    @ApiModelProperty("入库类型")
    private String typeName;

    @ApiModelProperty("仓库")
    private String warehouseName;

    @ApiModelProperty("入库时间")
    private Date doneDate;

    @ApiModelProperty("入库物料")
    private String outMaterialNum;

    @ApiModelProperty("备注")
    private String remark;
}

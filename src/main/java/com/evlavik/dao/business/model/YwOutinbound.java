/*
 * Heads one stock-in or stock-out document in yw_outinbound, with code, direction, type,
 * warehouse, time, handler and an optional stocktaking link. Its line items are YwOutinboundRecord
 * entries held in recordList, which is not a column.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维出入库信息表")
@TableName("yw_outinbound")
public class YwOutinbound extends BaseModel {

    @ApiModelProperty("单号")
    private String code;

    @ApiModelProperty("0入库 1出库")
    private Integer inOut;

    /**
     * Read together with inOut: type 0 is a plain receipt when inOut is 0 and a requisition issue
     * when it is 1. Type 1 is a stocktaking gain or loss.
     */
    @ApiModelProperty("类型 0入库/领用出库 1盘盈入库/盘亏出库")
    private Integer type;

    @ApiModelProperty("仓库")
    private Integer warehouseId;

    @ApiModelProperty("出入库时间")
    private Date doneDate;

    @ApiModelProperty("经办人")
    private Integer userId;

    /**
     * Refers to the stocktaking behind type 1 documents.
     */
    @ApiModelProperty("盘点单")
    private Integer stocktakingId;

    @ApiModelProperty("仓库名称")
    @TableField(exist = false)
    private String warehouseName;

    @ApiModelProperty("类型名称")
    @TableField(exist = false)
    private String typeName;

    @TableField(exist = false)
    private List<YwOutinboundRecord> recordList;
}

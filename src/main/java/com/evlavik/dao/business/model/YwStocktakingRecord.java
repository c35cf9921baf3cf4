/*
 * One line of a stocktaking order for table yw_stocktaking_record. For one material in one
 * warehouse it keeps the book stock beside the counted stock, a status of 0 not counted or 1
 * counted, and who counted it and when.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维盘点明细记录表")
@TableName("yw_stocktaking_record")
public class YwStocktakingRecord extends BaseModel implements YwMaterialLine {

    @ApiModelProperty("盘点单")
    private Integer stocktakingId;

    @ApiModelProperty("仓库")
    private Integer warehouseId;

    @ApiModelProperty("物料")
    private Integer materialId;

    /**
     * Compare this book quantity with actualStock to see the difference: 10 on the books and 8
     * counted is a shortfall of 2.
     */
    @ApiModelProperty("账面库存")
    private BigDecimal stock;

    @ApiModelProperty("实盘库存")
    private BigDecimal actualStock;

    @ApiModelProperty("状态 0未盘 1已盘")
    private Integer status;

    @ApiModelProperty("盘点人")
    private Integer userId;

    @ApiModelProperty("盘点时间")
    private Date dealDate;

    @ApiModelProperty("物料名称")
    @TableField(exist = false)
    private String materialName;

    @ApiModelProperty("物料编码")
    @TableField(exist = false)
    private String materialCode;

    @ApiModelProperty("单位")
    @TableField(exist = false)
    private String materialUnitName;
}

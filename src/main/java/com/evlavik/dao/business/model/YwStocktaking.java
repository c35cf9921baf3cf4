/*
 * Stocktaking order entity for table yw_stocktaking, recording one user's count of one warehouse.
 * Its status runs 0 pending, 1 in progress, 2 done and 3 cancelled, with begin and finish times.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.SqlCondition;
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
@ApiModel("运维盘点信息表")
@TableName("yw_stocktaking")
public class YwStocktaking extends BaseModel {

    @ApiModelProperty("单号")
    private String code;

    /**
     * When the entity is a query condition, name is matched with LIKE, while code must match
     * exactly.
     */
    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("仓库")
    private Integer warehouseId;

    @ApiModelProperty("盘点人")
    private Integer userId;

    @ApiModelProperty("状态 0待盘点 1盘点中 2已完成 3已取消")
    private Integer status;

    @ApiModelProperty("开始时间")
    private Date beginDate;

    @ApiModelProperty("完成时间")
    private Date finishDate;

    @ApiModelProperty("仓库名称")
    @TableField(exist = false)
    private String warehouseName;

    /**
     * Holds the detail lines of this order. It is not a column, so it stays null until code loads
     * the records.
     */
    @TableField(exist = false)
    private List<YwStocktakingRecord> recordList;
}

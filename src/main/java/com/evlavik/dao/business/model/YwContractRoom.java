/*
 * Joins a contract to a room in yw_contract_room, and only contractId and roomId are columns. The
 * other fields carry a bill id, the room's location names and its area, and the generic mapper
 * never persists them.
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

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维合同房源关联信息表")
@TableName("yw_contract_room")
public class YwContractRoom extends BaseModel {

    @ApiModelProperty("合同")
    private Integer contractId;

    @ApiModelProperty("房源")
    private Integer roomId;

    /**
     * Not a column and, unlike its neighbours, without an API description; it only travels with
     * the object.
     */
    @TableField(exist = false)
    private Integer billId;

    @ApiModelProperty("房号")
    @TableField(exist = false)
    private String roomNum;

    @ApiModelProperty("楼层名称")
    @TableField(exist = false)
    private String floorName;

    @ApiModelProperty("楼宇名称")
    @TableField(exist = false)
    private String buildingName;

    @ApiModelProperty("项目名称")
    @TableField(exist = false)
    private String projectName;

    /**
     * Room area in square metres, which is the multiplier for per-area pricing terms
     * (YwContractDetail priceType 0).
     */
    @ApiModelProperty("面积（㎡）")
    @TableField(exist = false)
    private BigDecimal area;
}

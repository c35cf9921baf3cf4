/*
 * Room entity for table yw_room. It places a room in a project, building and floor, and records
 * its area and a lease status of 0 vacant or 1 leased. The three name fields are for display only
 * and are not table columns.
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

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维房源信息表")
@TableName("yw_room")
public class YwRoom extends BaseModel {

    @ApiModelProperty("项目")
    private Integer projectId;

    @ApiModelProperty("楼宇")
    private Integer buildingId;

    @ApiModelProperty("楼层")
    private Integer floorId;

    /**
     * When a YwRoom is used as a query entity, roomNum is matched with LIKE rather than equals, so
     * a partial room number still finds rows.
     */
    @ApiModelProperty("房号")
    @TableField(condition = SqlCondition.LIKE)
    private String roomNum;

    @ApiModelProperty("面积（㎡）")
    private BigDecimal area;

    @ApiModelProperty("租赁状态 0空置 1已租")
    private Integer leaseStatus;

    @ApiModelProperty("项目名称")
    @TableField(exist = false)
    private String projectName;

    @ApiModelProperty("楼宇名称")
    @TableField(exist = false)
    private String buildingName;

    @ApiModelProperty("楼层名称")
    @TableField(exist = false)
    private String floorName;
}

/*
 * Represents a maintained device in yw_device, placed by project, building, floor and room ids and
 * classed by category. Three constants name the status codes, and five non-column fields carry the
 * matching names for display.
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

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维设备")
@TableName("yw_device")
public class YwDevice extends BaseModel {

    /**
     * Named value for status 0, normal. Compare against these constants rather than bare numbers.
     */
    public static final int STATUS_NORMAL = 0;

    /**
     * Named value for status 1, faulty.
     */
    public static final int STATUS_FAULT = 1;

    /**
     * Named value for status 2, scrapped.
     */
    public static final int STATUS_SCRAPPED = 2;

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("分类")
    private Integer categoryId;

    @ApiModelProperty("项目")
    private Integer projectId;

    @ApiModelProperty("楼宇")
    private Integer buildingId;

    @ApiModelProperty("楼层")
    private Integer floorId;

    @ApiModelProperty("房间")
    private Integer roomId;

    /**
     * status is a boxed Integer, so comparing it with an int constant unboxes it, which throws
     * NullPointerException when status is null.
     */
    @ApiModelProperty("状态 0正常 1故障 2报废")
    private Integer status;

    @ApiModelProperty("分类名称")
    @TableField(exist = false)
    private String categoryName;

    @ApiModelProperty("项目名称")
    @TableField(exist = false)
    private String projectName;

    @ApiModelProperty("楼宇名称")
    @TableField(exist = false)
    private String buildingName;

    @ApiModelProperty("楼层名称")
    @TableField(exist = false)
    private String floorName;

    @ApiModelProperty("房间")
    @TableField(exist = false)
    private String roomName;
}

/*
 * Stores a floor in yw_floor under a project and a building, with a name and a sort order.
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
@ApiModel("运维楼层信息表")
@TableName("yw_floor")
public class YwFloor extends BaseModel {

    /**
     * Both projectId and buildingId are stored, so floors can be filtered by project without going
     * through YwBuilding.
     */
    @ApiModelProperty("项目")
    private Integer projectId;

    @ApiModelProperty("楼宇")
    private Integer buildingId;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("排序")
    private Integer sortnum;
}

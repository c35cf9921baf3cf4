/*
 * Links a patrol route to a patrol point in yw_line_point, with one row per point on the route.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维巡检路线关联巡检点关联表")
@TableName("yw_line_point")
public class YwLinePoint extends BaseModel {

    @ApiModelProperty("路线")
    private Integer lineId;

    @ApiModelProperty("巡检点")
    private Integer pointId;

    /**
     * Position of this point along the route.
     */
    @ApiModelProperty("顺序")
    private Integer sortnum;
}

/*
 * Links a visit application to a parking lot and one plate number, with one row per pairing in
 * visit_park.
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
@ApiModel("访客报备停车库关联表")
@TableName("visit_park")
public class VisitPark extends BaseModel {

    @ApiModelProperty("访客申请")
    private Integer visitId;

    @ApiModelProperty("停车库")
    private Integer parkId;

    @ApiModelProperty("车牌号")
    private String carNo;

    /**
     * Holds several external parking reservation numbers in one comma-separated string, so split
     * it before use.
     */
    @ApiModelProperty("海康车位预约单号，逗号分隔")
    private String hkId;
}

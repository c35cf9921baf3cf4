/*
 * Entity for platform_water_gas, which holds one usage record of water, gas or oil for a date,
 * with a quantity and a vehicle plate.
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
import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("月台_用水用气信息记录表")
@TableName("platform_water_gas")
public class PlatformWaterGas extends BaseModel {

    @ApiModelProperty("类型 0水 1气 2油")
    private Integer type;

    /**
     * A full Date, although the value is described as a day.
     */
    @ApiModelProperty("日期")
    private Date timeInfo;

    /**
     * BigDecimal, so fractional quantities are stored exactly.
     */
    @ApiModelProperty("用量")
    private BigDecimal num;

    /**
     * As a query condition, a non-null plate matches with LIKE.
     */
    @ApiModelProperty("车牌号")
    @TableField(condition = SqlCondition.LIKE)
    private String carCode;
}

/*
 * Entity for platform_reason, which holds an entry reason offered for bookings. Each reason is
 * tied to a dock group and has a daily bookable limit, sort order and enable flag.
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
@ApiModel("月台_入园原因信息表")
@TableName("platform_reason")
public class PlatformReason extends BaseModel {

    /**
     * As a query condition, a non-null reason matches with LIKE.
     */
    @ApiModelProperty("入园原因")
    @TableField(condition = SqlCondition.LIKE)
    private String reason;

    @ApiModelProperty("月台分组")
    private Integer groupId;

    /**
     * BigDecimal, like PlatformBooks.totalNum, so booked quantities can be summed and compared
     * with this limit directly.
     */
    @ApiModelProperty("每日可预约量")
    private BigDecimal limitNum;

    @ApiModelProperty("排序")
    private Integer sortnum;

    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;
}

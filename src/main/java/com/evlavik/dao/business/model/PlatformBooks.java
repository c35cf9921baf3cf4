/*
 * Entity for platform_books, which holds a driver's advance booking to enter the site: driver,
 * plate, expected arrival, entry reason, booked quantity and status. jobId links the booking to a
 * PlatformJob. reasonName and jobStatus are joined values, not columns.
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
@ApiModel("月台入园预约信息表")
@TableName("platform_books")
public class PlatformBooks extends BaseModel {

    @ApiModelProperty("司机")
    private Integer driverId;

    /**
     * As a query condition, a non-null driverName matches with LIKE.
     */
    @ApiModelProperty("司机姓名")
    @TableField(condition = SqlCondition.LIKE)
    private String driverName;

    @ApiModelProperty("司机手机号")
    private String driverPhone;

    /**
     * As a query condition, a non-null plate matches with LIKE, so a partial plate finds the
     * booking.
     */
    @ApiModelProperty("车牌号")
    @TableField(condition = SqlCondition.LIKE)
    private String carCodeFront;

    @ApiModelProperty("预计到达时间")
    private Date arriveDate;

    /**
     * Refers to a PlatformReason entry; its text is carried in reasonName when joined.
     */
    @ApiModelProperty("入园原因")
    private Integer reasonId;

    /**
     * BigDecimal, the same type as PlatformReason.limitNum, so a booked total can be compared with
     * the daily limit without conversion.
     */
    @ApiModelProperty("预约量")
    private BigDecimal totalNum;

    /**
     * 0 normal, 1 cancelled. A cancelled booking keeps its row.
     */
    @ApiModelProperty("状态 0正常 1已撤销")
    private Integer status;

    @ApiModelProperty("作业任务")
    private Integer jobId;

    @TableField(exist = false)
    private String reasonName;

    /**
     * Not a column; it carries the status of the linked PlatformJob and is null after a plain
     * select.
     */
    @TableField(exist = false)
    private Integer jobStatus;

    /** 只查此时刻之后的预约 */
    @TableField(exist = false)
    private Date queryDate;
}

/*
 * Entity for platform_job, which holds one vehicle's work task. It stores the task type, transport
 * bill, status, group and dock, plate and driver, queue number, and the times of sign-in, call,
 * start and completion. The fields marked exist = false are not stored; they carry the dock name,
 * a form value and the attached WMS notices. They also carry board data: the booking id, the
 * dock's work rate, and the WMS carrier and warehouse address.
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
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("月台_作业任务信息表")
@TableName("platform_job")
public class PlatformJob extends BaseModel {

    /**
     * Codes jump from 1 to 4: 0 inbound, 1 outbound, 4 no WMS document.
     */
    @ApiModelProperty("类型 0入库 1出库 4无WMS单据")
    private Integer type;

    @ApiModelProperty("运输单号")
    private String billCode;

    /**
     * The entity lists no codes. Platform.jobList's comment names called, working, transferring
     * and suspended states.
     */
    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("月台分组")
    private Integer platformGroupId;

    @ApiModelProperty("月台")
    private Integer platformId;

    /**
     * As a query condition, a non-null plate matches with LIKE.
     */
    @ApiModelProperty("车牌号")
    @TableField(condition = SqlCondition.LIKE)
    private String carCodeFront;

    @ApiModelProperty("司机")
    private Integer driverId;

    @ApiModelProperty("司机姓名")
    @TableField(condition = SqlCondition.LIKE)
    private String driverName;

    @ApiModelProperty("司机手机号")
    private String driverPhone;

    /**
     * Same name and type as PlatformQueue.signNum, which holds the queue entry for this job.
     */
    @ApiModelProperty("排队号")
    private Integer signNum;

    /**
     * signDate, callDate, startDate and doneDate are four separate Date columns, one per step in
     * that order. Nothing in the entity checks their order.
     */
    @ApiModelProperty("签到时间")
    private Date signDate;

    @ApiModelProperty("叫号时间")
    private Date callDate;

    @ApiModelProperty("开始作业时间")
    private Date startDate;

    @ApiModelProperty("完成作业时间")
    private Date doneDate;

    @TableField(exist = false)
    private String platformName;

    @TableField(exist = false)
    private Integer jobForm;

    /**
     * Not a column. The matching PlatformWmsJob rows carry this job's id in their jobId, and each
     * holds its own detailList.
     */
    @TableField(exist = false)
    private List<PlatformWmsJob> wmsJobList;

    /** 看板运输任务列表的关联字段：预约、月台作业效率、WMS 承运商与仓库地址 */
    @TableField(exist = false)
    private Integer bookId;

    /**
     * Not a column; the dock's per-job minutes, with the same name and type as Platform.workRate.
     */
    @TableField(exist = false)
    private BigDecimal workRate;

    @TableField(exist = false)
    private String carrierName;

    /**
     * Spelled the same as PlatformWmsJob.repertotyAddress, as carrierName is, so property names
     * line up between the two classes.
     */
    @TableField(exist = false)
    private String repertotyAddress;
}

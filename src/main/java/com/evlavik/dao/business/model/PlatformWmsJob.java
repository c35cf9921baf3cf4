/*
 * Entity for platform_wms_job, which holds one WMS notice attached to a work job. It stores the
 * direction, WMS number, transport bill, carrier, warehouse address, plate, driver and status. Its
 * line items come back in detailList, which is not a column.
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
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("月台_WMS作业通知单行数据")
@TableName("platform_wms_job")
public class PlatformWmsJob extends BaseModel {

    @ApiModelProperty("作业任务")
    private Integer jobId;

    /**
     * 0 inbound, 1 outbound, the same values as the first two PlatformJob.type codes. PlatformJob
     * also has 4.
     */
    @ApiModelProperty("类型 0入库 1出库")
    private Integer type;

    @ApiModelProperty("WMS单号")
    private String iocode;

    @ApiModelProperty("运输单号")
    private String carryBillCode;

    @ApiModelProperty("承运商")
    private String carrierName;

    @ApiModelProperty("仓库地址")
    private String repertotyAddress;

    /**
     * As a query condition, a non-null plate matches with LIKE.
     */
    @ApiModelProperty("车牌号")
    @TableField(condition = SqlCondition.LIKE)
    private String carCodeFront;

    @ApiModelProperty("司机姓名")
    private String driverName;

    @ApiModelProperty("司机手机号")
    private String driverPhone;

    /**
     * 0 normal, 1 cancelled.
     */
    @ApiModelProperty("状态 0正常 1已取消")
    private Integer status;

    /**
     * Not a column. The matching PlatformWmsDetail rows reference this notice through wmsJobId,
     * and the list is null after a plain select.
     */
    @TableField(exist = false)
    private List<PlatformWmsDetail> detailList;
}

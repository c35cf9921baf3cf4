/*
 * Entity for platform_wms_detail, which holds one material line of a WMS notice. It references
 * both its notice (wmsJobId) and the work job (jobId). It also carries the material, quantity,
 * unit, and a per-line completion status and time.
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
@ApiModel("月台_WMS作业通知单明细")
@TableName("platform_wms_detail")
public class PlatformWmsDetail extends BaseModel {

    @ApiModelProperty("WMS通知单")
    private Integer wmsJobId;

    @ApiModelProperty("作业任务")
    private Integer jobId;

    /**
     * Holds the same kind of WMS number as PlatformWmsJob.iocode, so a line can be read without
     * its notice.
     */
    @ApiModelProperty("WMS单号")
    private String iocode;

    @ApiModelProperty("物料编码")
    private String materialCode;

    /**
     * As a query condition, a non-null materialName matches with LIKE.
     */
    @ApiModelProperty("物料名称")
    @TableField(condition = SqlCondition.LIKE)
    private String materialName;

    /**
     * BigDecimal quantity; the unit is stored separately as free text.
     */
    @ApiModelProperty("数量")
    private BigDecimal ioQty;

    @ApiModelProperty("单位")
    private String unit;

    /**
     * 0 not done, 1 done. doneDate sits beside it.
     */
    @ApiModelProperty("状态 0未完成 1已完成")
    private Integer status;

    @ApiModelProperty("完成时间")
    private Date doneDate;
}

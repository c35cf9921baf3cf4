/*
 * Entity for empower: one imported grant of access for a member on a single door device over a
 * time window, with tracking of how it was sent out.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("人员授权导入记录")
@TableName("empower")
public class Empower extends BaseModel {

    @ApiModelProperty("人员")
    private Integer memberId;

    /**
     * Transient name fields excluded from SQL; they stay null unless code fills them.
     */
    @ApiModelProperty("人员姓名")
    @TableField(exist = false)
    private String memberName;

    @ApiModelProperty("门禁设备")
    private Integer deviceId;

    @ApiModelProperty("门禁名称")
    @TableField(exist = false)
    private String deviceName;

    @ApiModelProperty("开始时间")
    private Date startTime;

    @ApiModelProperty("结束时间")
    private Date endTime;

    /**
     * Codes: 0 waiting, 1 sent, 2 done, 3 failed; sendInfo and sendDate record the details.
     */
    @ApiModelProperty("下发状态 0待下发 1已下发 2完成 3失败")
    private Integer sendStatus;

    @ApiModelProperty("下发信息")
    private String sendInfo;

    @ApiModelProperty("下发时间")
    private Date sendDate;

    @ApiModelProperty("海康下载任务")
    private String hkTaskId;
}

/*
 * Entity for train_time, which holds one training validity record for a person: start time and
 * expiry. Name, phone, id number and company are stored as columns next to memberId.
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

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("人员培训有效期记录")
@TableName("train_time")
public class TrainTime extends BaseModel {

    @ApiModelProperty("人员")
    private Integer memberId;

    /**
     * As a query condition, a non-null name matches with LIKE.
     */
    @ApiModelProperty("姓名")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    @ApiModelProperty("单位")
    private String companyName;

    @ApiModelProperty("培训开始时间")
    private Date startTime;

    /**
     * startTime and endTime are independent columns. Nothing here checks that the expiry comes
     * after the start.
     */
    @ApiModelProperty("有效期至")
    private Date endTime;
}

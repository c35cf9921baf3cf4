/*
 * Maps one row of visit_event, a pushed visitor access event with its code, type, time, source
 * point, visitor identity and visit application. Lombok generates the accessors, and equality
 * includes the fields inherited from BaseModel.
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
@ApiModel("访客事件推送记录表")
@TableName("visit_event")
public class VisitEvent extends BaseModel {

    @ApiModelProperty("事件编码")
    private String eventId;

    @ApiModelProperty("事件类型")
    private Integer eventType;

    @ApiModelProperty("发生时间")
    private Date happenTime;

    @ApiModelProperty("事件源（门禁点）")
    private String srcName;

    /**
     * When this entity is used as a query condition, the name matches with LIKE instead of
     * equality, so a fragment of a name still finds rows.
     */
    @ApiModelProperty("访客姓名")
    @TableField(condition = SqlCondition.LIKE)
    private String visitorName;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("身份证号")
    private String idcardNo;

    @ApiModelProperty("访客申请")
    private Integer visitId;
}

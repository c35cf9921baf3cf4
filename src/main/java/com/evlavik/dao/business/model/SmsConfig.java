/*
 * Entity for sms_config, which holds one SMS template per business event type, with a name and an
 * enable flag.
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

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("短信业务配置")
@TableName("sms_config")
public class SmsConfig extends BaseModel {

    /**
     * Codes start at 2: approval, rejection and cancellation of a booking.
     */
    @ApiModelProperty("业务类型 2预约通过 3预约驳回 4预约取消")
    private Integer objType;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    /**
     * This entity only stores the template text with its placeholders.
     */
    @ApiModelProperty("短信内容（{name}访客姓名 {time}来访时间）")
    private String content;

    /**
     * 0 enabled, 1 disabled.
     */
    @ApiModelProperty("状态 0启用 1停用")
    private Integer status;
}

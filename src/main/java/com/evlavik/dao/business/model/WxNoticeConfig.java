/*
 * Configures, for each notification type, which message template is sent and whether it is active.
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
@ApiModel("微信公众号通知配置")
@TableName("wx_notice_config")
public class WxNoticeConfig extends BaseModel {

    /**
     * Type codes 2, 3 and 4 (approved, rejected, cancelled) share their meaning with Visits.status
     * values 2, 3 and 4.
     */
    @ApiModelProperty("通知类型 1待审批提醒 2预约通过 3预约驳回 4预约取消")
    private Integer objType;

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("模板消息编码")
    private String templateId;

    /**
     * 0 means enabled here, so a zero status is the active configuration.
     */
    @ApiModelProperty("状态 0启用 1停用")
    private Integer status;
}

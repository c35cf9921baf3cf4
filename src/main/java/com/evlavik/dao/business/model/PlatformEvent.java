/*
 * Entity for platform_event, which stores each vehicle in or out event pushed for a dock. The dock
 * comes in as an hk code, the same kind of code kept in Platform.hkId. A local platformId column
 * sits beside it, so the event keeps both references.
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
@ApiModel("月台车辆进出事件推送记录表")
@TableName("platform_event")
public class PlatformEvent extends BaseModel {

    /**
     * A String, unlike the Integer type codes in the other entities, so the incoming event type is
     * stored as received.
     */
    @ApiModelProperty("事件类型")
    private String eventType;

    @ApiModelProperty("发生时间")
    private Date happenTime;

    @ApiModelProperty("海康月台编码")
    private String hkPlatformId;

    @ApiModelProperty("月台")
    private Integer platformId;

    /**
     * As a query condition, a non-null plate matches with LIKE.
     */
    @ApiModelProperty("车牌号")
    @TableField(condition = SqlCondition.LIKE)
    private String carCodeFront;

    @ApiModelProperty("事件内容")
    private String content;

    /**
     * A single String holds the image reference.
     */
    @ApiModelProperty("图片")
    private String imgUrl;
}

/*
 * Entity for platform_device, which links a dock to one device (camera point, LED screen or
 * broadcast). The device is referenced both by local deviceId and by its hk device code.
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
@ApiModel("月台_关联监控点LED和广播信息表")
@TableName("platform_device")
public class PlatformDevice extends BaseModel {

    @ApiModelProperty("月台")
    private Integer platformId;

    @ApiModelProperty("设备")
    private Integer deviceId;

    @ApiModelProperty("海康设备编码")
    private String hkId;

    /**
     * Codes are 0 camera point, 1 LED and 2 broadcast. They differ from PlatformBroadcastLog.type,
     * which uses 0 for LED.
     */
    @ApiModelProperty("类型 0监控点 1LED 2广播")
    private Integer type;

    /**
     * As a query condition, a non-null name matches with LIKE.
     */
    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;
}

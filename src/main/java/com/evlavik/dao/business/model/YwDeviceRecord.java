/*
 * Logs one maintenance or repair action on a device in yw_device_record, with content, handler and
 * time.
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
@ApiModel("运维设备运维记录表")
@TableName("yw_device_record")
public class YwDeviceRecord extends BaseModel {

    @ApiModelProperty("设备")
    private Integer deviceId;

    @ApiModelProperty("类型 0保养 1维修")
    private Integer type;

    @ApiModelProperty("内容")
    private String content;

    /**
     * User id of the person who handled the action.
     */
    @ApiModelProperty("处理人")
    private Integer userId;

    @ApiModelProperty("处理时间")
    private Date dealDate;

    /**
     * The device name is not a column; it is carried for display next to deviceId.
     */
    @ApiModelProperty("设备名称")
    @TableField(exist = false)
    private String deviceName;
}

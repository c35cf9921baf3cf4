/*
 * Entity for platform_interface_log, which holds one record per exchange with the job-scheduling
 * platform. It stores the interface name, url, request and response text, outcome and direction.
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
@ApiModel("作业调度平台接口交互记录")
@TableName("platform_interface_log")
public class PlatformInterfaceLog extends BaseModel {

    @ApiModelProperty("接口名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("地址")
    private String url;

    @ApiModelProperty("请求参数")
    private String request;

    @ApiModelProperty("返回内容")
    private String response;

    /**
     * 0 means success and 1 means failure, the reverse of a boolean reading.
     */
    @ApiModelProperty("结果 0成功 1失败")
    private Integer success;

    /**
     * 0 marks a call this system made and 1 marks a call it received. The same columns record both
     * directions.
     */
    @ApiModelProperty("类型 0调用 1被调用")
    private Integer type;
}

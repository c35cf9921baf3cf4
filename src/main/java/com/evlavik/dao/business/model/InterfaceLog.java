/*
 * Entity for interface_log, which holds one record per exchange with an external platform: the
 * endpoint url, the request and response bodies, a success flag and which platform was involved.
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
@ApiModel("三方平台接口交互记录")
@TableName("interface_log")
public class InterfaceLog extends BaseModel {

    @ApiModelProperty("接口地址")
    private String url;

    @ApiModelProperty("接口名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("请求内容")
    private String request;

    /**
     * 0 means success and 1 means failure, the reverse of reading the number as a boolean.
     */
    @ApiModelProperty("结果 0成功 1失败")
    private Integer success;

    /**
     * The field is named repose, so Lombok generates getRepose and setRepose.
     */
    @ApiModelProperty("应答内容")
    private String repose;

    /**
     * The codes jump from 0 to 2: 0 is the security platform, 2 is ERP and 3 is SMS.
     */
    @ApiModelProperty("平台 0安防平台 2ERP 3短信")
    private Integer type;
}

/*
 * Describes one income/expense bank account in yw_account with a name, bank, account number and
 * enabled flag.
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
@ApiModel("运维收支账号信息表")
@TableName("yw_account")
public class YwAccount extends BaseModel {

    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("开户行")
    private String bankName;

    @ApiModelProperty("账号")
    private String account;

    /**
     * 0 is enabled and 1 disabled, so a null status matches neither filter value.
     */
    @ApiModelProperty("状态 0启用 1禁用")
    private Integer status;
}

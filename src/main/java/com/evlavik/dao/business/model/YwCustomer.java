/*
 * Stores a customer in yw_customer with a name, contact person, phone and email.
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
@ApiModel("运维客户信息表")
@TableName("yw_customer")
public class YwCustomer extends BaseModel {

    /**
     * Name filters from this entity match with LIKE, while YwContract and YwContractBill refer to
     * customers by customerId.
     */
    @ApiModelProperty("名称")
    @TableField(condition = SqlCondition.LIKE)
    private String name;

    @ApiModelProperty("联系人")
    private String contactName;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("邮箱")
    private String email;
}

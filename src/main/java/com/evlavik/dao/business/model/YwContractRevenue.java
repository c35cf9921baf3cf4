/*
 * Records a single income or expense movement in yw_contract_revenue. Each entry is tied to a
 * bill, a contract and an account, with an amount, date, payment method and valid/closed status.
 * Four non-column fields hold the bill code, contract code, customer name and account name for
 * display.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维合同收支流水")
@TableName("yw_contract_revenue")
public class YwContractRevenue extends BaseModel {

    @ApiModelProperty("账单")
    private Integer billId;

    @ApiModelProperty("合同")
    private Integer contractId;

    @ApiModelProperty("收支账户")
    private Integer accountId;

    /**
     * 0 income and 1 expense, which lines up with YwContractBill.billType, where 0 is receivable
     * and 1 is payable.
     */
    @ApiModelProperty("收支类型 0收入 1支出")
    private Integer revenueType;

    @ApiModelProperty("金额")
    private BigDecimal fee;

    @ApiModelProperty("收付日期")
    private Date payDate;

    @ApiModelProperty("支付方式")
    private Integer payType;

    @ApiModelProperty("状态 0有效 1已关闭")
    private Integer status;

    @ApiModelProperty("账单编号")
    @TableField(exist = false)
    private String billCode;

    @ApiModelProperty("合同编号")
    @TableField(exist = false)
    private String contractCode;

    @ApiModelProperty("客户名称")
    @TableField(exist = false)
    private String customerName;

    @ApiModelProperty("账户名称")
    @TableField(exist = false)
    private String accountName;
}

/*
 * Holds one receivable or payable bill in yw_contract_bill for a contract, a cost type and a
 * billing period, tracking the amount due against the amount received. Non-column fields add the
 * contract code, customer name, overdue days and the YwContractRevenue entries for the bill.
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
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维合同账单信息表")
@TableName("yw_contract_bill")
public class YwContractBill extends BaseModel {

    @ApiModelProperty("合同")
    private Integer contractId;

    @ApiModelProperty("客户")
    private Integer customerId;

    @ApiModelProperty("账单编号")
    private String code;

    @ApiModelProperty("账单类型 0应收 1应付")
    private Integer billType;

    @ApiModelProperty("费用类型")
    private Integer costType;

    @ApiModelProperty("账期开始")
    private Date startDate;

    @ApiModelProperty("账期结束")
    private Date endDate;

    @ApiModelProperty("应付日期")
    private Date planPayDate;

    /**
     * BigDecimal keeps money exact. Compare it with receivedFee to see what is open: 1000.00 due
     * with 400.00 received leaves 600.00, which is the partly-paid status 1 case.
     */
    @ApiModelProperty("应收金额")
    private BigDecimal receivableFee;

    @ApiModelProperty("已收金额")
    private BigDecimal receivedFee;

    @ApiModelProperty("状态 0未付 1部分已付 2已结清 3已关闭")
    private Integer status;

    @ApiModelProperty("合同编号")
    @TableField(exist = false)
    private String contractCode;

    @ApiModelProperty("客户名称")
    @TableField(exist = false)
    private String customerName;

    /**
     * Not a column, so the generic mapper never reads or writes it in yw_contract_bill.
     */
    @ApiModelProperty("逾期天数")
    @TableField(exist = false)
    private Integer overdueDays;

    @TableField(exist = false)
    private List<YwContractRevenue> revenueList;
}

/*
 * Holds one pricing term of a contract in yw_contract_detail: cost type, period, unit price,
 * pricing basis, payment cycle and days to pay in advance.
 */
package com.evlavik.dao.business.model;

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
@ApiModel("运维合同条款信息表")
@TableName("yw_contract_detail")
public class YwContractDetail extends BaseModel {

    @ApiModelProperty("合同")
    private Integer contractId;

    @ApiModelProperty("费用类型")
    private Integer costType;

    @ApiModelProperty("开始日期")
    private Date startDate;

    @ApiModelProperty("结束日期")
    private Date endDate;

    @ApiModelProperty("单价")
    private BigDecimal price;

    /**
     * Under 0 the price is per square metre per month, so price 50 over 100 ㎡ gives 5000 a month.
     * Under 1 the price is already the monthly amount.
     */
    @ApiModelProperty("计价方式 0元/㎡·月 1元/月")
    private Integer priceType;

    /**
     * Number of months covered per payment, for example 3 for quarterly.
     */
    @ApiModelProperty("付款周期（月）")
    private Integer payCycle;

    @ApiModelProperty("提前付款天数")
    private Integer advanceDays;
}

/*
 * Amounts are BigDecimal so money stays exact. Receivable and payable are kept as separate fields
 * rather than netted.
 */
package com.evlavik.dao.business.vo;

import com.evlavik.dao.business.model.YwContractBill;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 合同未结清的账单，与应收、应付未结清金额
 */
@Data
public class YwContractBillDataVO {

    private List<YwContractBill> billList;

    private BigDecimal receivableFee;

    private BigDecimal payableFee;
}

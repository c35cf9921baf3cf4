/*
 * Keeps each revenue entry and its bill's received fee in step. create checks the amount, copies
 * the bill's contract id and adds the fee to the bill through settle. closeRevenue and deleteById
 * take the fee off again through reverse, and only while the entry is still valid, so a closed
 * entry is not reversed a second time. settle writes a partial bill update and recomputes the
 * status with YwContractBillServiceImpl.status unless the bill is closed. create, close and delete
 * run in transactions, so a failed bill update rolls back the revenue change.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwAccountMapper;
import com.evlavik.dao.business.YwContractBillMapper;
import com.evlavik.dao.business.YwContractMapper;
import com.evlavik.dao.business.YwContractRevenueMapper;
import com.evlavik.dao.business.YwCustomerMapper;
import com.evlavik.dao.business.model.YwAccount;
import com.evlavik.dao.business.model.YwContract;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.dao.business.model.YwContractRevenue;
import com.evlavik.dao.business.model.YwCustomer;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwContractRevenueService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.math.BigDecimal;
import java.util.List;

import static com.evlavik.core.constants.YwConstants.BILL_CLOSED;
import static com.evlavik.core.constants.YwConstants.REVENUE_CLOSED;
import static com.evlavik.core.constants.YwConstants.REVENUE_VALID;
import static com.evlavik.service.business.impl.YwContractBillServiceImpl.nz;
import static com.evlavik.service.business.impl.YwContractBillServiceImpl.status;

/**
 * 收支流水：有效的流水计入账单的已收金额（收入与支出都计入其账单），关闭或删除时退回
 */
@Service
public class YwContractRevenueServiceImpl extends BaseServiceImpl<YwContractRevenueMapper, YwContractRevenue> implements YwContractRevenueService {

    @Autowired
    private YwContractBillMapper billMapper;

    @Autowired
    private YwContractMapper contractMapper;

    @Autowired
    private YwCustomerMapper customerMapper;

    @Autowired
    private YwAccountMapper accountMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer create(YwContractRevenue revenue) {
        // A null, zero or negative fee is rejected before anything is written.
        if (revenue.getFee() == null || revenue.getFee().signum() <= 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "金额须大于0");
        }
        // An entry without a bill is stored without touching any bill.
        if (revenue.getBillId() != null) {
            YwContractBill bill = billMapper.selectById(revenue.getBillId());
            // A missing bill or a closed one is rejected, so no money is booked against it.
            if (bill == null || Constants.equalsInteger(bill.getStatus(), BILL_CLOSED)) {
                throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "账单不存在或已关闭");
            }
            // The contract id is always taken from the bill, replacing any value the caller
            // supplied.
            revenue.setContractId(bill.getContractId());
            settle(bill, revenue.getFee());
        }
        // A new entry is always stored as valid, whatever status the caller sent.
        revenue.setStatus(REVENUE_VALID);
        return super.create(revenue);
    }

    /** 金额、账单与状态只由新建、关闭改变 */
    @Override
    public void updateById(YwContractRevenue revenue) {
        // Clearing these fields keeps an ordinary edit from changing the amount, bill or status,
        // which would put the bill's received fee out of step with its entries.
        revenue.setFee(null);
        revenue.setBillId(null);
        revenue.setStatus(null);
        super.updateById(revenue);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void closeRevenue(Integer id, LoginUserInfo user) {
        YwContractRevenue revenue = findById(id);
        // Only a valid entry can be closed, so a second close is rejected rather than reversing
        // the fee twice.
        if (revenue == null || !Constants.equalsInteger(revenue.getStatus(), REVENUE_VALID)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "流水不存在或已关闭");
        }
        // The bill is adjusted before the entry is marked closed; both writes share this method's
        // transaction.
        reverse(revenue);
        revenue.setStatus(REVENUE_CLOSED);
        revenue.setLoginUserInfo(user);
        super.updateById(revenue);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Integer id, LoginUserInfo user) {
        YwContractRevenue revenue = findById(id);
        // A missing or already closed entry is deleted without any reversal; a closed entry's fee
        // was already taken off when it was closed.
        if (revenue != null && Constants.equalsInteger(revenue.getStatus(), REVENUE_VALID)) {
            reverse(revenue);
        }
        super.deleteById(id, user);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // Each id goes through deleteById so that every valid entry is reversed. The whole batch
        // runs in this method's transaction, so one failure rolls back all of it.
        ids.forEach(id -> deleteById(id, user));
    }

    @Override
    public YwContractRevenue getDetail(Integer id) {
        YwContractRevenue revenue = findById(id);
        if (revenue != null) {
            // Each related name is looked up separately. The customer is found through the
            // contract, so an entry without a contract gets no customer name.
            YwContractBill bill = billMapper.selectById(revenue.getBillId());
            YwContract contract = contractMapper.selectById(revenue.getContractId());
            YwCustomer customer = contract == null ? null : customerMapper.selectById(contract.getCustomerId());
            YwAccount account = accountMapper.selectById(revenue.getAccountId());
            revenue.setBillCode(bill == null ? null : bill.getCode());
            revenue.setContractCode(contract == null ? null : contract.getCode());
            revenue.setCustomerName(customer == null ? null : customer.getName());
            revenue.setAccountName(account == null ? null : account.getName());
        }
        return revenue;
    }

    private void reverse(YwContractRevenue revenue) {
        // If the bill no longer exists there is nothing to take the fee off, and the entry is
        // closed or deleted anyway.
        YwContractBill bill = billMapper.selectById(revenue.getBillId());
        if (bill != null) {
            // Negating the fee makes reversal the same path as payment: 300 booked, then reversed,
            // adds -300.
            settle(bill, revenue.getFee().negate());
        }
    }

    private void settle(YwContractBill bill, BigDecimal fee) {
        YwContractBill paid = new YwContractBill();
        paid.setId(bill.getId());
        // Example: received 200 plus a fee of 300 gives 500; reversing that fee brings it back to
        // 200.
        paid.setReceivedFee(nz(bill.getReceivedFee()).add(fee));
        // A closed bill keeps its closed status while its received fee still changes. For any
        // other bill with receivable 500, going from 500 received to 200 moves it from settled to
        // part paid.
        if (!Constants.equalsInteger(bill.getStatus(), BILL_CLOSED)) {
            paid.setStatus(status(paid.getReceivedFee(), bill.getReceivableFee()));
        }
        // Only the id, the received fee and possibly the status are set on this entity, so the
        // update leaves the bill's other columns alone.
        billMapper.updateById(paid);
    }

}

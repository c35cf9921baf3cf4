/*
 * Manages lease contracts together with their linked rooms, their terms and their bills. create
 * checks the dates and room overlaps, derives the status from today, generates bills from the
 * terms when none are supplied, inserts the contract and then its children, and finally recomputes
 * every room's lease flag. Terminating a lease goes through backable and settle, which prorate
 * bills up to the termination date: findForBills only previews the result, while backRent writes
 * it and marks the contract CONTRACT_BACK. updRentContractStatus moves contracts forward by date,
 * and updRoomLeaseNowStatus derives each room's lease flag from running contracts.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwContractBillMapper;
import com.evlavik.dao.business.YwContractDetailMapper;
import com.evlavik.dao.business.YwContractMapper;
import com.evlavik.dao.business.YwContractRoomMapper;
import com.evlavik.dao.business.YwCustomerMapper;
import com.evlavik.dao.business.YwRoomMapper;
import com.evlavik.dao.business.model.YwContract;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.dao.business.model.YwContractDetail;
import com.evlavik.dao.business.model.YwContractRoom;
import com.evlavik.dao.business.model.YwCustomer;
import com.evlavik.dao.business.model.YwRoom;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwContractBillService;
import com.evlavik.service.business.YwContractDetailService;
import com.evlavik.service.business.YwContractRoomService;
import com.evlavik.service.business.YwContractService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.evlavik.core.constants.YwConstants.*;
import static com.evlavik.service.business.impl.YwContractBillServiceImpl.nz;
import static com.evlavik.service.business.impl.YwContractBillServiceImpl.status;
import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwContractServiceImpl extends BaseServiceImpl<YwContractMapper, YwContract> implements YwContractService {

    @Autowired
    private YwContractRoomService contractRoomService;

    @Autowired
    private YwContractDetailService detailService;

    @Autowired
    private YwContractBillService billService;

    @Autowired
    private YwContractRoomMapper contractRoomMapper;

    @Autowired
    private YwContractDetailMapper detailMapper;

    @Autowired
    private YwContractBillMapper billMapper;

    @Autowired
    private YwRoomMapper roomMapper;

    @Autowired
    private YwCustomerMapper customerMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer create(YwContract contract) {
        checkDates(contract);
        // A null room list is treated as empty, which skips both the overlap check and the room
        // links.
        List<Integer> roomIds = contract.getRoomIdList() == null ? new ArrayList<>() : contract.getRoomIdList();
        // A room conflicts when it is linked to an undeleted contract in WAIT or RUNNING whose
        // inclusive period overlaps the new one (existing start <= new end and existing end >= new
        // start); a contract ending on the day another starts also conflicts. The status constants
        // are concatenated into the SQL, while the two dates are bound as parameters {0} and {1}.
        if (!roomIds.isEmpty() && contractRoomMapper.selectCount(new QueryWrapper<YwContractRoom>().in("room_id", roomIds)
                .apply("contract_id in (select id from yw_contract where isdeleted = 0 and status in (" + CONTRACT_WAIT + ", "
                        + CONTRACT_RUNNING + ") and start_date <= {0} and end_date >= {1})", contract.getEndDate(), contract.getStartDate())) > 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "房源在合同期内已被其他合同租用");
        }
        LocalDate today = LocalDate.now(ZONE);
        // A start after today gives CONTRACT_WAIT, an end before today gives CONTRACT_EXPIRED, and
        // anything else gives CONTRACT_RUNNING; a contract starting today is running.
        contract.setStatus(day(contract.getStartDate()).isAfter(today) ? CONTRACT_WAIT
                : day(contract.getEndDate()).isBefore(today) ? CONTRACT_EXPIRED : CONTRACT_RUNNING);
        // Bills are generated from the terms only when the caller supplies none. Generated bills
        // have no contract id yet and get one below.
        List<YwContractBill> bills = contract.getBillList() == null || contract.getBillList().isEmpty()
                ? getBillList(contract) : contract.getBillList();
        // The contract is inserted before its children because every child row needs the new id.
        Integer id = super.create(contract);
        LoginUserInfo user = contract.getLoginUserInfo();
        for (Integer roomId : roomIds) {
            YwContractRoom link = new YwContractRoom();
            link.setContractId(id);
            link.setRoomId(roomId);
            link.setLoginUserInfo(user);
            contractRoomService.create(link);
        }
        if (contract.getDetailList() != null) {
            for (YwContractDetail term : contract.getDetailList()) {
                term.setContractId(id);
                term.setLoginUserInfo(user);
                detailService.create(term);
            }
        }
        for (YwContractBill bill : bills) {
            bill.setContractId(id);
            bill.setCustomerId(contract.getCustomerId());
            bill.setLoginUserInfo(user);
            billService.create(bill);
        }
        // Recomputed after the links are saved, so a contract that is running now marks its rooms
        // as leased.
        updRoomLeaseNowStatus();
        return id;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Integer id, LoginUserInfo user) {
        // The contract is removed first, then its room links, terms and bills by contract_id, all
        // inside one transaction that rolls back on any exception.
        super.deleteById(id, user);
        contractRoomMapper.delete(new QueryWrapper<YwContractRoom>().eq("contract_id", id));
        detailMapper.delete(new QueryWrapper<YwContractDetail>().eq("contract_id", id));
        billMapper.delete(new QueryWrapper<YwContractBill>().eq("contract_id", id));
        updRoomLeaseNowStatus();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // Each id goes through deleteById, so room flags are recomputed once per id; the inner
        // call runs in the transaction of this batch call.
        ids.forEach(id -> deleteById(id, user));
    }

    @Override
    public List<YwContract> findList(YwContract model) {
        // Customer names are filled into the listed contracts before they are returned.
        return fill(super.findList(model));
    }

    @Override
    public PageData<YwContract> findPage(PageWrap<YwContract> pageWrap) {
        PageData<YwContract> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    /**
     * 每条条款的期间（默认合同起止）按付款周期切分，末期截短；每期一张应收账单，
     * 月租 = 单价 × 房源总面积（按面积计价）或单价（按月计价），不足一月的按当月天数折算；应付日期为期初前提前天数
     */
    @Override
    public List<YwContractBill> getBillList(YwContract contract) {
        // Validates the dates itself, since it is also called directly to preview bills.
        checkDates(contract);
        List<Integer> roomIds = contract.getRoomIdList();
        // Area is the sum of the selected rooms' areas with null areas counted as 0, and is 0 when
        // no rooms are given.
        BigDecimal area = roomIds == null || roomIds.isEmpty() ? BigDecimal.ZERO : roomMapper.selectBatchIds(roomIds).stream()
                .map(r -> nz(r.getArea())).reduce(BigDecimal.ZERO, BigDecimal::add);
        List<YwContractBill> bills = new ArrayList<>();
        // Each term generates its bills independently, so terms for different cost types or
        // periods add up to one combined list.
        for (YwContractDetail term : contract.getDetailList() == null ? new ArrayList<YwContractDetail>() : contract.getDetailList()) {
            LocalDate start = day(term.getStartDate() == null ? contract.getStartDate() : term.getStartDate());
            LocalDate end = day(term.getEndDate() == null ? contract.getEndDate() : term.getEndDate());
            // A missing or non-positive payment cycle falls back to one month per bill.
            int cycle = term.getPayCycle() == null || term.getPayCycle() < 1 ? 1 : term.getPayCycle();
            // Price type 1 means the price is already the monthly amount; any other type
            // multiplies it by the area, so a price of 50 on 120 square metres gives 6000 a month.
            BigDecimal monthly = Constants.equalsInteger(term.getPriceType(), 1) ? nz(term.getPrice()) : nz(term.getPrice()).multiply(area);
            // A new period starts every cycle months from the term start, as long as its first day
            // is on or before the term end.
            for (int k = 0; !start.plusMonths((long) k * cycle).isAfter(end); k++) {
                LocalDate from = start.plusMonths((long) k * cycle);
                LocalDate next = start.plusMonths((long) (k + 1) * cycle);
                // to is exclusive: the next period start, or the day after the term end for a
                // final short period.
                LocalDate to = next.isAfter(end) ? end.plusDays(1) : next;
                long months = 0;
                // Counts the whole months from this period's start that fit up to to.
                while (!start.plusMonths((long) k * cycle + months + 1).isAfter(to)) {
                    months++;
                }
                LocalDate rest = start.plusMonths((long) k * cycle + months);
                // The remaining days are divided by the length of the month they start in. For a
                // monthly cycle starting on the 1st and a term ending on the 10th, the last period
                // has 0 whole months and 10 days in a 30-day month, so part is 0.333333.
                BigDecimal part = BigDecimal.valueOf(ChronoUnit.DAYS.between(rest, to))
                        .divide(BigDecimal.valueOf(rest.lengthOfMonth()), 6, RoundingMode.HALF_UP);
                YwContractBill bill = new YwContractBill();
                bill.setContractId(contract.getId());
                bill.setCustomerId(contract.getCustomerId());
                bill.setBillType(BILL_RECEIVABLE);
                bill.setCostType(term.getCostType());
                bill.setStartDate(date(from));
                // The stored end is inclusive, one day before the exclusive to.
                bill.setEndDate(date(to.minusDays(1)));
                // The bill falls due advanceDays before its period starts; null means on the first
                // day.
                bill.setPlanPayDate(date(from.minusDays(term.getAdvanceDays() == null ? 0 : term.getAdvanceDays())));
                // Fee = monthly × (whole months + part), rounded to 2 decimals: 6000 × 0.333333
                // gives 2000.00.
                bill.setReceivableFee(monthly.multiply(part.add(BigDecimal.valueOf(months))).setScale(2, RoundingMode.HALF_UP));
                bill.setReceivedFee(BigDecimal.ZERO);
                bill.setStatus(BILL_UNPAID);
                bills.add(bill);
            }
        }
        // Bills of all terms are ordered by their due date.
        bills.sort(Comparator.comparing(YwContractBill::getPlanPayDate));
        return bills;
    }

    @Override
    public YwContract findForBills(YwContract model) {
        YwContract contract = backable(model);
        // Computes the termination settlement without writing anything, so the preview shows the
        // remaining receivables and any refunds.
        contract.setBillList(settle(contract, false));
        return contract;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer backRent(YwContract model) {
        YwContract contract = backable(model);
        // The caller's user is set before settling so updated and refund bills carry it.
        contract.setLoginUserInfo(model.getLoginUserInfo());
        settle(contract, true);
        contract.setBackReason(model.getBackReason());
        // The back date set by backable is saved here together with the reason and the
        // CONTRACT_BACK status.
        contract.setStatus(CONTRACT_BACK);
        updateById(contract);
        updRoomLeaseNowStatus();
        return contract.getId();
    }

    @Override
    public void updRentContractStatus() {
        // WAIT contracts whose start has come become RUNNING; since the second update runs
        // afterwards, a contract whose whole period has already passed moves on to EXPIRED in the
        // same call.
        mapper.update(null, new UpdateWrapper<YwContract>().set("status", CONTRACT_RUNNING)
                .eq("status", CONTRACT_WAIT).le("start_date", new Date()));
        // The comparison is with the start of today, so a contract ending today stays running.
        mapper.update(null, new UpdateWrapper<YwContract>().set("status", CONTRACT_EXPIRED)
                .eq("status", CONTRACT_RUNNING).lt("end_date", date(LocalDate.now(ZONE))));
    }

    @Override
    public void updRoomLeaseNowStatus() {
        // Updates every room: lease_status becomes whether any undeleted link ties it to an
        // undeleted contract in CONTRACT_RUNNING status.
        roomMapper.update(null, new UpdateWrapper<YwRoom>().setSql("lease_status = exists (select 1 from yw_contract_room cr"
                + " join yw_contract c on c.id = cr.contract_id where cr.room_id = yw_room.id and cr.isdeleted = 0"
                + " and c.isdeleted = 0 and c.status = " + CONTRACT_RUNNING + ")"));
    }

    private static void checkDates(YwContract contract) {
        // An end date equal to the start date is allowed.
        if (contract.getStartDate() == null || contract.getEndDate() == null || contract.getEndDate().before(contract.getStartDate())) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "合同开始、结束日期有误");
        }
    }

    private YwContract backable(YwContract model) {
        // A missing id and an unknown contract are reported the same way as a missing back date.
        YwContract contract = model.getId() == null ? null : findById(model.getId());
        if (contract == null || model.getBackDate() == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择合同与退租日期");
        }
        // Only waiting or running contracts can be terminated.
        if (!Constants.equalsInteger(contract.getStatus(), CONTRACT_WAIT) && !Constants.equalsInteger(contract.getStatus(), CONTRACT_RUNNING)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "合同已到期或已退租");
        }
        // The back date is set only on the loaded object; backRent saves it, while findForBills
        // never does.
        contract.setBackDate(model.getBackDate());
        return contract;
    }

    /**
     * 退租结算：退租日期之后开始的应收账单取消（应收为 0），跨退租日期的按天折算；
     * 已收超过折算后应收的，生成应付（退款）账单。返回仍待收的应收账单与退款账单；write 时保存
     */
    private List<YwContractBill> settle(YwContract contract, boolean write) {
        LocalDate back = day(contract.getBackDate());
        List<YwContractBill> result = new ArrayList<>();
        // Only receivable bills that are not closed are settled, earliest period first.
        for (YwContractBill bill : billMapper.selectList(new QueryWrapper<YwContractBill>().eq("contract_id", contract.getId())
                .eq("bill_type", BILL_RECEIVABLE).ne("status", BILL_CLOSED).orderByAsc("start_date"))) {
            LocalDate start = day(bill.getStartDate());
            LocalDate end = day(bill.getEndDate());
            BigDecimal receivable = nz(bill.getReceivableFee());
            BigDecimal received = nz(bill.getReceivedFee());
            // A bill starting after the back date is owed nothing; one ending on or before it is
            // owed in full; otherwise it is prorated by inclusive days. A 3000 bill from the 1st
            // to the 30th with back date the 10th is owed 3000 × 10 / 30 = 1000.00.
            BigDecimal fee = start.isAfter(back) ? BigDecimal.ZERO : !end.isAfter(back) ? receivable
                    : receivable.multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(start, back) + 1))
                    .divide(BigDecimal.valueOf(ChronoUnit.DAYS.between(start, end) + 1), 2, RoundingMode.HALF_UP);
            YwContractBill kept = bill;
            if (fee.compareTo(receivable) < 0) {
                // A reduced bill is copied, so a preview leaves the loaded bill unchanged; a fee
                // of 0 closes it, otherwise status(received, fee) picks the status.
                kept = new YwContractBill();
                BeanUtils.copyProperties(bill, kept);
                kept.setReceivableFee(fee);
                kept.setStatus(fee.signum() == 0 ? BILL_CLOSED : status(received, fee));
                kept.setLoginUserInfo(contract.getLoginUserInfo());
                if (write) {
                    billService.updateById(kept);
                }
            }
            // Only bills with an amount still to collect are returned as receivables.
            if (fee.compareTo(received) > 0) {
                result.add(kept);
            }
            // Overpayment becomes a payable refund: in the example above, 3000 received against
            // 1000 owed gives a 2000 refund covering the 11th to the 30th, due on the back date.
            if (received.compareTo(fee) > 0) {
                YwContractBill refund = new YwContractBill();
                refund.setContractId(contract.getId());
                refund.setCustomerId(contract.getCustomerId());
                refund.setBillType(BILL_PAYABLE);
                refund.setCostType(bill.getCostType());
                // A bill that starts after the back date is refunded over its whole period.
                refund.setStartDate(start.isAfter(back) ? bill.getStartDate() : date(back.plusDays(1)));
                refund.setEndDate(bill.getEndDate());
                refund.setPlanPayDate(contract.getBackDate());
                refund.setReceivableFee(received.subtract(fee));
                refund.setReceivedFee(BigDecimal.ZERO);
                refund.setStatus(BILL_UNPAID);
                refund.setLoginUserInfo(contract.getLoginUserInfo());
                result.add(refund);
                if (write) {
                    billService.create(refund);
                }
            }
        }
        return result;
    }

    private List<YwContract> fill(List<YwContract> list) {
        // Customer names are fetched in one batch through YwNames.values and mapped by customer
        // id; contracts whose customer is not found get a null name.
        Map<Integer, String> customers = values(customerMapper, list.stream().map(YwContract::getCustomerId), YwCustomer::getName);
        list.forEach(c -> c.setCustomerName(customers.get(c.getCustomerId())));
        return list;
    }
}

/*
 * Service contract for lease contracts, extending BaseService with bill listing, a move-out
 * preview and the move-out itself, plus two daily jobs that recompute contract status and room
 * occupancy.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwContract;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.service.BaseService;

import java.util.List;

public interface YwContractService extends BaseService<YwContract> {

    List<YwContractBill> getBillList(YwContract contract);

    /** 按退租日期（backDate）的结算预览，不保存 */
    YwContract findForBills(YwContract model);

    Integer backRent(YwContract model);

    /** 每日：未开始到期开始的合同为执行中，执行中已过结束日期的为已到期 */
    void updRentContractStatus();

    /** 每日：执行中合同的房源为已租，其余为空置 */
    void updRoomLeaseNowStatus();
}

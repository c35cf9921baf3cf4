package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwContract;
import com.evlavik.dao.business.model.YwContractBill;
import com.evlavik.service.BaseService;

import java.util.List;

public interface YwContractService extends BaseService<YwContract> {

    /** 按条款预生成账单，不保存 */
    List<YwContractBill> getBillList(YwContract contract);

    /** 退租结算预览：按退租日期（backDate）折算的待收账单与应退款账单，不保存 */
    YwContract findForBills(YwContract model);

    /** 退租：结算账单，合同状态为已退租 */
    Integer backRent(YwContract model);

    /** 每日：未开始到期开始的合同为执行中，执行中已过结束日期的为已到期 */
    void updRentContractStatus();

    /** 每日：执行中合同的房源为已租，其余为空置 */
    void updRoomLeaseNowStatus();
}

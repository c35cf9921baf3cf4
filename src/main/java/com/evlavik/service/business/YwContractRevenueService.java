/*
 * Service contract for contract revenue entries, adding a detail read and a close operation
 * performed for a logged-in user.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.YwContractRevenue;
import com.evlavik.service.BaseService;

public interface YwContractRevenueService extends BaseService<YwContractRevenue> {

    YwContractRevenue getDetail(Integer id);

    /** 关闭（冲销）有效的流水，退回账单的已收金额 */
    void closeRevenue(Integer id, LoginUserInfo user);
}

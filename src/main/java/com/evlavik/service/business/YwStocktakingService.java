/*
 * Service contract for stocktaking sheets, covering a begin, cancel and finish lifecycle that each
 * run for a logged-in user. Finish receives the YwOutinboundService it works through.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.YwStocktaking;
import com.evlavik.service.BaseService;

public interface YwStocktakingService extends BaseService<YwStocktaking> {

    /** 盘点单及其明细 */
    YwStocktaking getDetail(Integer id);

    void cancelById(Integer id, LoginUserInfo user);

    /** 开始：按仓库当前库存生成待盘明细 */
    void beginById(Integer id, LoginUserInfo user);

    /** 完成：盘盈生成入库单、盘亏生成出库单（经出入库单改动库存） */
    void finishById(Integer id, YwOutinboundService outinboundService, LoginUserInfo user);
}

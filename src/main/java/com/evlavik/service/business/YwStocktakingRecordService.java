/*
 * Service contract for stocktaking detail lines, adding a detail read and submission of a counted
 * quantity.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwStocktakingRecord;
import com.evlavik.service.BaseService;

public interface YwStocktakingRecordService extends BaseService<YwStocktakingRecord> {

    YwStocktakingRecord getDetail(Integer id);

    /** 提交一条明细的实盘数量 */
    void takingData(YwStocktakingRecord record);
}

package com.evlavik.service.business;

import com.evlavik.dao.business.model.Cars;
import com.evlavik.dao.business.model.ParkBook;
import com.evlavik.service.BaseService;

public interface ParkBookService extends BaseService<ParkBook> {

    /** 为 idList 的每辆车在 parkIdList 的每个停车场生成 [startTime, endTime] 的待下发预约，已有相同的跳过；返回新增条数 */
    Integer batchAuth(Cars cars);

    /** 重新下发：置为待下发 */
    void reUpdate(ParkBook parkBook);
}

/*
 * Service contract for work orders, covering dispatch to a handler, the handler closing the order,
 * and statistics returned as YwWorkorderDataVO for a YwWorkorderDataDTO filter.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.dto.YwWorkorderDataDTO;
import com.evlavik.dao.business.model.YwWorkorder;
import com.evlavik.dao.business.vo.YwWorkorderDataVO;
import com.evlavik.service.BaseService;

public interface YwWorkorderService extends BaseService<YwWorkorder> {

    /** 分派（或改派）给处理人，给处理人一条待办 */
    void dispatchOrder(YwWorkorder model);

    /** 处理人办结工单 */
    void dealOrder(YwWorkorder model);

    YwWorkorderDataVO getDataVO(YwWorkorderDataDTO dto);
}

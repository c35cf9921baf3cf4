/*
 * Vehicle event queries beyond CRUD: a page of visitor-car events as CarEventDTO, and an unpaged
 * export list built from the same kind of page request.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.CarEventDTO;
import com.evlavik.dao.business.model.CarEvent;
import com.evlavik.dao.system.vo.CarEventVo;
import com.evlavik.service.BaseService;

import java.util.List;

public interface CarEventService extends BaseService<CarEvent> {

    PageData<CarEventDTO> findVisitCarPage(PageWrap<CarEvent> pageWrap);

    /** 符合条件的全部记录，导出用 */
    List<CarEventVo> findPageExcel(PageWrap<CarEvent> pageWrap);
}

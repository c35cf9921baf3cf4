/*
 * Service contract for VisitEvent records with two paged reads built on the same PageWrap filter.
 * One read serves screen display and has a generic element type; the other flattens the page into
 * VisitEventDTO rows for export.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.VisitEventDTO;
import com.evlavik.dao.business.model.VisitEvent;
import com.evlavik.service.BaseService;

import java.util.List;

public interface VisitEventService extends BaseService<VisitEvent> {

    /** 一页事件，最新的在前；行为带访客单位、被访人的 VisitEventDTO */
    <T extends VisitEvent> PageData<T> findVisitPage(PageWrap<VisitEvent> pageWrap);

    /** 同一页的导出行（两种导出各按其列从中取值） */
    List<VisitEventDTO> findPageExcel(PageWrap<VisitEvent> pageWrap);
}

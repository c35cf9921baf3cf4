/*
 * Paging and export of people currently on site, each held as a Retention row.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Retention;
import com.evlavik.dao.system.vo.RetentionVo;
import com.evlavik.service.BaseService;

import java.util.List;

public interface RetentionService extends BaseService<Retention> {

    /** 在厂人员分页（名称沿用培训记录的） */
    PageData<Retention> findRetentionPage(PageWrap<Retention> pageWrap);

    /**
     * Takes the same page wrapper as findRetentionPage but returns RetentionVo rows for a
     * spreadsheet export.
     */
    List<RetentionVo> findPageExcel(PageWrap<Retention> pageWrap);
}

/*
 * Service contract for ProblemLog answer records, extending BaseService with an export query that
 * turns a page request into ProblemLogVo rows and a method that scores submitted answers.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.ProblemLog;
import com.evlavik.dao.business.vo.ProblemLogVo;
import com.evlavik.dao.web.reqeust.FinishAnswerDTO;
import com.evlavik.service.BaseService;

import java.util.List;

public interface ProblemLogService extends BaseService<ProblemLog> {

    List<ProblemLogVo> findPageExcel(PageWrap<ProblemLog> pageWrap);

    /** 按题库评分并保存答题记录，返回记录编码 */
    Integer finishAnswer(FinishAnswerDTO dto);
}

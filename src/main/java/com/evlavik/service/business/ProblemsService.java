/*
 * Service contract for Problems, adding a per-scene query that returns questions as ProblemsVO for
 * answering.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.Problems;
import com.evlavik.dao.web.response.ProblemsVO;
import com.evlavik.service.BaseService;

import java.util.List;

public interface ProblemsService extends BaseService<Problems> {

    /** 该场景的题目，按排序，不含答案 */
    List<ProblemsVO> getProblemsVO(Integer useType);
}

/*
 * Service contract for reported YwProblem items. Handling a problem receives the
 * YwWorkorderService, so that a problem can be turned into a work order.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.YwProblem;
import com.evlavik.service.BaseService;

public interface YwProblemService extends BaseService<YwProblem> {

    /** 按主键，或按其转成的工单 */
    YwProblem getDetail(Integer id, Integer workorderId);

    /** 处理待处理的问题：关闭（dealType 0）或转为工单（dealType 1） */
    void editProblem(YwProblem model, YwWorkorderService workorderService);
}

/*
 * Service for approval template nodes, adding a combined data query and a lookup of one template's
 * nodes in level order.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.ApproveParam;
import com.evlavik.dao.business.vo.ApproveParamDataVO;
import com.evlavik.service.BaseService;

import java.util.List;

public interface ApproveParamService extends BaseService<ApproveParam> {

    ApproveParamDataVO getApproveParamData();

    /** 模版的节点，按级别，带指定人员姓名 */
    List<ApproveParam> findByTempl(Integer templId);
}

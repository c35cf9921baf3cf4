/*
 * Records reported problems and settles each one exactly once, either by turning it into a work
 * order or by closing it. A new problem is always waiting and unlinked. editProblem accepts only
 * waiting problems and writes who dealt with the problem and when. For the work-order choice it
 * creates the order through the passed YwWorkorderService and stores the new order id on the
 * problem. getDetail finds a problem by its own id or, when that is null, by the work order it
 * produced.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwProblemMapper;
import com.evlavik.dao.business.model.YwProblem;
import com.evlavik.dao.business.model.YwWorkorder;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwProblemService;
import com.evlavik.service.business.YwWorkorderService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Date;

import static com.evlavik.core.constants.YwConstants.*;

@Service
public class YwProblemServiceImpl extends BaseServiceImpl<YwProblemMapper, YwProblem> implements YwProblemService {

    @Override
    public Integer create(YwProblem problem) {
        // Status and link are reset, so only editProblem can link a problem to an order.
        problem.setStatus(PROBLEM_WAIT);
        problem.setWorkorderId(null);
        return super.create(problem);
    }

    @Override
    public YwProblem getDetail(Integer id, Integer workorderId) {
        // The id wins when both are given. A lookup by work order id takes only the first matching
        // row.
        return id != null ? findById(id)
                : mapper.selectOne(new QueryWrapper<YwProblem>().eq("workorder_id", workorderId).last("limit 1"));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void editProblem(YwProblem model, YwWorkorderService workorderService) {
        YwProblem problem = findById(model.getId());
        // A problem already turned into an order or closed is rejected, so each problem is settled
        // once.
        if (problem == null || !Constants.equalsInteger(problem.getStatus(), PROBLEM_WAIT)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "问题不存在或已处理");
        }
        LoginUserInfo user = model.getLoginUserInfo();
        YwProblem deal = new YwProblem();
        deal.setId(problem.getId());
        deal.setDealType(model.getDealType());
        deal.setDealInfo(model.getDealInfo());
        // The handler id comes from the login info on the request model and stays null without it.
        deal.setDealUserId(user == null ? null : user.getId());
        deal.setDealDate(new Date());
        deal.setLoginUserInfo(user);
        if (Constants.equalsInteger(model.getDealType(), DEAL_ORDER)) {
            YwWorkorder order = new YwWorkorder();
            order.setOrigin(ORIGIN_PROBLEM);
            order.setProblemId(problem.getId());
            order.setTitle(problem.getTitle());
            order.setContent(problem.getContent());
            order.setProjectId(problem.getProjectId());
            order.setLocation(problem.getLocation());
            order.setImgurl(problem.getImgurl());
            order.setLoginUserInfo(user);
            // The work order is created inside this transaction, so it rolls back too if the
            // problem update fails.
            deal.setWorkorderId(workorderService.create(order));
            deal.setStatus(PROBLEM_ORDER);
        } else if (Constants.equalsInteger(model.getDealType(), DEAL_CLOSE)) {
            deal.setStatus(PROBLEM_CLOSED);
        } else {
            // Any deal type other than the two handled ones is rejected before anything is
            // written.
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择处理方式");
        }
        super.updateById(deal);
    }
}

/*
 * Moves work orders from waiting for dispatch, to waiting for the handler, to done, and keeps one
 * to-do notice for the current handler. create numbers each order with the GD prefix.
 * dispatchOrder assigns or reassigns a handler and moves the to-do to that handler. dealOrder lets
 * only that handler finish the order and closes the to-do, and deleting an order closes it too.
 * getDataVO counts orders per state, within optional project and date filters.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.YwWorkorderMapper;
import com.evlavik.dao.business.dto.YwWorkorderDataDTO;
import com.evlavik.dao.business.model.YwWorkorder;
import com.evlavik.dao.business.vo.YwWorkorderDataVO;
import com.evlavik.dao.system.NoticesMapper;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwWorkorderService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Date;
import java.util.List;

import static com.evlavik.core.constants.YwConstants.*;

@Service
public class YwWorkorderServiceImpl extends BaseServiceImpl<YwWorkorderMapper, YwWorkorder> implements YwWorkorderService {

    @Autowired
    private NoticesMapper noticesMapper;

    @Override
    public Integer create(YwWorkorder order) {
        // Every new order gets a fresh GD code and starts waiting for dispatch, whatever the
        // caller set.
        order.setCode(YwNames.code(mapper, "GD"));
        order.setStatus(ORDER_WAIT_DISPATCH);
        return super.create(order);
    }

    /** 编号、状态与处理只由分派、处理改变 */
    @Override
    public void updateById(YwWorkorder order) {
        order.setCode(null);
        order.setStatus(null);
        order.setDealUserId(null);
        super.updateById(order);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void dispatchOrder(YwWorkorder model) {
        YwWorkorder order = findById(model.getId());
        // Any order that is not done can be dispatched, including one already waiting for a
        // handler, which reassigns it.
        if (order == null || Constants.equalsInteger(order.getStatus(), ORDER_DONE)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "工单不存在或已完成");
        }
        if (model.getDealUserId() == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择处理人");
        }
        YwWorkorder dispatch = new YwWorkorder();
        dispatch.setId(order.getId());
        dispatch.setDealUserId(model.getDealUserId());
        dispatch.setDispatchInfo(model.getDispatchInfo());
        dispatch.setDispatchDate(new Date());
        dispatch.setStatus(ORDER_WAIT_DEAL);
        dispatch.setLoginUserInfo(model.getLoginUserInfo());
        // super.updateById is used because the override here would clear the status and the
        // handler.
        super.updateById(dispatch);
        // The old handler's unread notice is closed before a new one is opened for the chosen
        // handler.
        YwTodos.close(noticesMapper, NOTICE_WORKORDER, order.getId());
        YwTodos.open(noticesMapper, model.getDealUserId(), "工单待处理：" + order.getTitle(), NOTICE_WORKORDER, order.getId(), new Date());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void dealOrder(YwWorkorder model) {
        YwWorkorder order = findById(model.getId());
        if (order == null || !Constants.equalsInteger(order.getStatus(), ORDER_WAIT_DEAL)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "工单不在待处理状态");
        }
        LoginUserInfo user = model.getLoginUserInfo();
        // Only the assigned handler may finish the order; anyone else gets NOT_ALLOWED.
        if (user == null || !order.getDealUserId().equals(user.getId())) {
            throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(), "只有处理人能处理该工单");
        }
        YwWorkorder deal = new YwWorkorder();
        deal.setId(order.getId());
        deal.setDealInfo(model.getDealInfo());
        deal.setDealImgurl(model.getDealImgurl());
        deal.setDealDate(new Date());
        deal.setStatus(ORDER_DONE);
        deal.setLoginUserInfo(user);
        super.updateById(deal);
        YwTodos.close(noticesMapper, NOTICE_WORKORDER, order.getId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(Integer id, LoginUserInfo user) {
        super.deleteById(id, user);
        // The order's unread notice is closed along with it.
        YwTodos.close(noticesMapper, NOTICE_WORKORDER, id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // Each order goes through deleteById, all within this method's transaction.
        ids.forEach(id -> deleteById(id, user));
    }

    @Override
    public YwWorkorderDataVO getDataVO(YwWorkorderDataDTO dto) {
        YwWorkorderDataVO vo = new YwWorkorderDataVO();
        vo.setWaitDispatchNum(count(dto, ORDER_WAIT_DISPATCH));
        vo.setWaitDealNum(count(dto, ORDER_WAIT_DEAL));
        vo.setDoneNum(count(dto, ORDER_DONE));
        // The total is the sum of the three counted states, so orders in any other state are left
        // out.
        vo.setTotal(vo.getWaitDispatchNum() + vo.getWaitDealNum() + vo.getDoneNum());
        return vo;
    }

    /**
     * Counts orders with one status. The project id and each end of the create_date range are
     * applied only when given, and the range includes both ends.
     */
    private long count(YwWorkorderDataDTO dto, int status) {
        return mapper.selectCount(new QueryWrapper<YwWorkorder>().eq("status", status)
                .eq(dto.getProjectId() != null, "project_id", dto.getProjectId())
                .ge(dto.getStartDate() != null, "create_date", dto.getStartDate())
                .le(dto.getEndDate() != null, "create_date", dto.getEndDate()));
    }
}

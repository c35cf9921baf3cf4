/*
 * Hidden-danger workflow. create assigns a handler and opens the record, dealHiddenDanger closes
 * it, and transferHiddenDanger hands it to another officer of the same area. Each step appends a
 * log row through log. Deal and transfer both go through openOf, which requires the record to
 * still be open and the logged-in member to be its current handler. Area officers come from
 * HiddenDangerParamService.officers.
 */
package com.evlavik.service.business.impl;

import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.HiddenDangerLogMapper;
import com.evlavik.dao.business.HiddenDangerMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.HiddenDanger;
import com.evlavik.dao.business.model.HiddenDangerLog;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.HiddenDangerParamService;
import com.evlavik.service.business.HiddenDangerService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 隐患：上报（status 0 待处理，处理人为所选安全员或区域的第一名安全员）、处理（status 1）、转交；每步记入历史
 */
@Service
public class HiddenDangerServiceImpl extends BaseServiceImpl<HiddenDangerMapper, HiddenDanger> implements HiddenDangerService {

    @Autowired
    private HiddenDangerLogMapper logMapper;

    @Autowired
    private HiddenDangerParamService paramService;

    @Autowired
    private MemberMapper memberMapper;

    @Override
    public Integer create(HiddenDanger hiddenDanger) {
        // The officer list only supplies a default here; a checkMemberId already given is kept as
        // chosen.
        List<Integer> officers = paramService.officers(hiddenDanger.getAreaId());
        if (hiddenDanger.getCheckMemberId() == null && !officers.isEmpty()) {
            hiddenDanger.setCheckMemberId(officers.get(0));
        }
        if (hiddenDanger.getCheckMemberId() == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择处理人");
        }
        // The reporter is the logged-in member, so login info must be present on the request.
        hiddenDanger.setMemberId(hiddenDanger.getLoginUserInfo().getMemberId());
        hiddenDanger.setStatus(Constants.DANGER_OPEN);
        // The row is created first because the log entry needs its generated id.
        Integer id = super.create(hiddenDanger);
        log(id, Constants.DANGER_LOG_REPORT, hiddenDanger.getContent(), hiddenDanger.getMemberId());
        return id;
    }

    @Override
    public void dealHiddenDanger(HiddenDanger hiddenDanger) {
        HiddenDanger open = openOf(hiddenDanger);
        open.setStatus(Constants.DANGER_DEALT);
        open.setDealInfo(hiddenDanger.getDealInfo());
        open.setDealImgs(hiddenDanger.getDealImgs());
        open.setDealDate(new Date());
        // Login info is copied from the request onto the loaded record, since the record read from
        // the database does not carry it.
        open.setLoginUserInfo(hiddenDanger.getLoginUserInfo());
        updateById(open);
        // The deal entry is attributed to the handler, whom openOf has already matched to the
        // logged-in member.
        log(open.getId(), Constants.DANGER_LOG_DEAL, hiddenDanger.getDealInfo(), open.getCheckMemberId());
    }

    @Override
    public void transferHiddenDanger(HiddenDanger hiddenDanger) {
        HiddenDanger open = openOf(hiddenDanger);
        Integer to = hiddenDanger.getCheckMemberId();
        // member stays null when the target is null, is already the handler, is not an officer of
        // the record's area, or does not exist; all four cases give the one error below.
        Member member = to == null || to.equals(open.getCheckMemberId()) || !paramService.officers(open.getAreaId()).contains(to)
                ? null : memberMapper.selectById(to);
        if (member == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择该区域的其他安全员");
        }
        // The old handler is captured before overwrite, so the log credits the sender and its text
        // names the receiver.
        Integer from = open.getCheckMemberId();
        open.setCheckMemberId(to);
        open.setLoginUserInfo(hiddenDanger.getLoginUserInfo());
        updateById(open);
        log(open.getId(), Constants.DANGER_LOG_TRANSFER, "转交给" + member.getName(), from);
    }

    /** 待处理且由当前登录人员处理的隐患 */
    private HiddenDanger openOf(HiddenDanger hiddenDanger) {
        HiddenDanger open = hiddenDanger.getId() == null ? null : findById(hiddenDanger.getId());
        // A missing id, an unknown row and a record no longer open share one BAD_REQUEST message.
        if (open == null || !Constants.equalsInteger(open.getStatus(), Constants.DANGER_OPEN)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "隐患不存在或已处理");
        }
        LoginUserInfo user = hiddenDanger.getLoginUserInfo();
        // A wrong or absent user fails with NOT_ALLOWED instead, separating permission from state
        // errors.
        if (user == null || !Objects.equals(user.getMemberId(), open.getCheckMemberId())) {
            throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(), "您不是该隐患的处理人");
        }
        return open;
    }

    /**
     * Every log row gets the current time here; type is one of the DANGER_LOG constants passed by
     * the callers above.
     */
    private void log(Integer hiddenDangerId, int type, String content, Integer memberId) {
        HiddenDangerLog log = new HiddenDangerLog();
        log.setHiddenDangerId(hiddenDangerId);
        log.setType(type);
        log.setContent(content);
        log.setMemberId(memberId);
        log.setCreateDate(new Date());
        logMapper.insert(log);
    }
}

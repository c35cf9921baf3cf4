/*
 * Platform booking lifecycle: quota check, apply, detail, edit and revoke, each tied to the job
 * created at apply time. Edit and revoke act only on the caller's own booking.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.PlatformBooks;
import com.evlavik.dao.web.reqeust.PlatformBooksApplyDTO;
import com.evlavik.dao.web.reqeust.PlatformBooksCheckNumDTO;
import com.evlavik.dao.web.reqeust.RevokeDTO;
import com.evlavik.service.BaseService;

import java.math.BigDecimal;

public interface PlatformBooksService extends BaseService<PlatformBooks> {

    /** 入园原因当日剩余可预约量 */
    BigDecimal checkNum(PlatformBooksCheckNumDTO dto);

    /** 在可预约量内预约，并建待签到的作业任务；返回预约主键 */
    Integer apply(PlatformBooksApplyDTO dto);

    /** 本人（司机或预约人）的预约，带原因和任务状态 */
    PlatformBooks getDetail(Integer id, Integer memberId);

    /** 改本人未签到的预约及其任务，仍须在可预约量内 */
    Integer edit(PlatformBooksApplyDTO dto);

    /** 撤销本人的预约，其任务（未开始作业时）取消 */
    void revoke(RevokeDTO dto, LoginUserInfo user);
}

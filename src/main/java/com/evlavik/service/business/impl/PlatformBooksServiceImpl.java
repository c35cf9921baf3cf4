/*
 * Platform bookings, each tied to a reason with a daily quantity limit and to a PlatformJob
 * created at apply time. apply and edit validate through check, which allows the requested
 * totalNum only if it fits within surplus plus any quantity the booking already holds. surplus is
 * the reason's limit minus that day's status-0 bookings. Both write the booking and its job inside
 * one transaction. getDetail and own limit access to the driver or creator, and revoke cancels the
 * job through PlatformJobService before setting status 1.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.PlatformBooksMapper;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.PlatformReasonMapper;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.PlatformBooks;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.business.model.PlatformReason;
import com.evlavik.dao.web.reqeust.PlatformBooksApplyDTO;
import com.evlavik.dao.web.reqeust.PlatformBooksCheckNumDTO;
import com.evlavik.dao.web.reqeust.RevokeDTO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformBooksService;
import com.evlavik.service.business.PlatformJobService;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PlatformBooksServiceImpl extends BaseServiceImpl<PlatformBooksMapper, PlatformBooks> implements PlatformBooksService {

    @Autowired
    private PlatformReasonMapper platformReasonMapper;

    @Autowired
    private PlatformJobMapper platformJobMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private PlatformJobService platformJobService;

    @Override
    public BigDecimal checkNum(PlatformBooksCheckNumDTO dto) {
        // Returns the remaining quantity for the reason and day, never below zero; an unusable
        // reason or missing date throws instead.
        return surplus(reason(dto), dto.getArriveDate());
    }

    @Override
    @Transactional
    public Integer apply(PlatformBooksApplyDTO dto) {
        // A new booking holds no quantity yet, so nothing is added back to the surplus.
        PlatformReason reason = check(dto, BigDecimal.ZERO);
        PlatformBooks books = new PlatformBooks();
        // Every matching dto property is copied except id, so the insert gets a fresh id.
        BeanUtils.copyProperties(dto, books, "id");
        Member driver = dto.getDriverId() == null ? null : memberMapper.selectById(dto.getDriverId());
        if (driver != null) {
            // Name and phone from the dto win; the driver's stored values only fill blanks.
            books.setDriverName(StringUtils.defaultIfBlank(books.getDriverName(), driver.getName()));
            books.setDriverPhone(StringUtils.defaultIfBlank(books.getDriverPhone(), driver.getPhone()));
        }
        Date now = new Date();
        PlatformJob job = new PlatformJob();
        job.setType(Constants.FOUR);
        job.setStatus(Constants.PlatformJobStatus.WAIT_SIGN_IN.getKey());
        job.setPlatformGroupId(reason.getGroupId());
        job.setCarCodeFront(books.getCarCodeFront());
        job.setDriverId(books.getDriverId());
        job.setDriverName(books.getDriverName());
        job.setDriverPhone(books.getDriverPhone());
        job.setCreator(dto.getUserId());
        job.setCreateDate(now);
        // The job is inserted first and its id read back, because the booking stores it as jobId.
        platformJobMapper.insert(job);
        books.setJobId(job.getId());
        // Status 0 is the live state that surplus counts and own requires.
        books.setStatus(0);
        books.setCreator(dto.getUserId());
        books.setCreateDate(now);
        mapper.insert(books);
        return books.getId();
    }

    @Override
    public PlatformBooks getDetail(Integer id, Integer memberId) {
        PlatformBooks books = findById(id);
        if (books == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "预约不存在");
        }
        // && binds before ||, so access passes when memberId equals the driver or the creator.
        // Example: memberId 5, driver 5, creator 9 passes; memberId 7 gets NOT_ALLOWED.
        if (memberId == null || !memberId.equals(books.getDriverId()) && !memberId.equals(books.getCreator())) {
            throw new BusinessException(ResponseStatus.NOT_ALLOWED);
        }
        PlatformReason reason = platformReasonMapper.selectById(books.getReasonId());
        books.setReasonName(reason == null ? null : reason.getReason());
        PlatformJob job = books.getJobId() == null ? null : platformJobMapper.selectById(books.getJobId());
        books.setJobStatus(job == null ? null : job.getStatus());
        return books;
    }

    @Override
    @Transactional
    public Integer edit(PlatformBooksApplyDTO dto) {
        // For edit, the dto's driverId is the identity checked against driver and creator.
        PlatformBooks books = own(dto.getId(), dto.getDriverId());
        PlatformJob job = platformJobMapper.selectById(books.getJobId());
        // Editing is allowed only while the job is still waiting for sign-in; a missing job is
        // rejected the same way.
        if (job == null || !Constants.equalsInteger(job.getStatus(), Constants.PlatformJobStatus.WAIT_SIGN_IN.getKey())) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "已签到的预约不能修改");
        }
        // When reason and calendar day are unchanged, surplus already counts this booking, so its
        // current totalNum is added back. Example: limit 100, 90 booked including this booking's
        // 30, surplus 10, so the edit may ask up to 40.
        boolean sameDay = Objects.equals(books.getReasonId(), dto.getReasonId()) && books.getArriveDate() != null
                && dto.getArriveDate() != null && DateUtils.isSameDay(books.getArriveDate(), dto.getArriveDate());
        PlatformReason reason = check(dto, sameDay ? books.getTotalNum() : BigDecimal.ZERO);
        books.setReasonId(reason.getId());
        books.setArriveDate(dto.getArriveDate());
        books.setCarCodeFront(dto.getCarCodeFront());
        books.setTotalNum(dto.getTotalNum());
        // Unlike apply, non-blank dto values replace the stored ones, and blanks keep them.
        books.setDriverName(StringUtils.defaultIfBlank(dto.getDriverName(), books.getDriverName()));
        books.setDriverPhone(StringUtils.defaultIfBlank(dto.getDriverPhone(), books.getDriverPhone()));
        updateById(books);
        job.setPlatformGroupId(reason.getGroupId());
        job.setCarCodeFront(books.getCarCodeFront());
        job.setDriverName(books.getDriverName());
        job.setDriverPhone(books.getDriverPhone());
        // The job's editDate is taken from the booking after its update.
        job.setEditDate(books.getEditDate());
        platformJobMapper.updateById(job);
        return books.getId();
    }

    @Override
    @Transactional
    public void revoke(RevokeDTO dto, LoginUserInfo user) {
        PlatformBooks books = own(dto.getId(), user == null ? null : user.getMemberId());
        // A booking without a job skips cancelling; a null from cancel is treated as the job
        // having started.
        if (books.getJobId() != null && platformJobService.cancel(books.getJobId(), "撤销预约", user) == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "作业已开始，不能撤销");
        }
        // Status 1 means revoked; surplus stops counting this quantity from now on.
        books.setStatus(1);
        books.setLoginUserInfo(user);
        updateById(books);
    }

    @Override
    protected QueryWrapper<PlatformBooks> wrapper(PlatformBooks model) {
        QueryWrapper<PlatformBooks> wrapper = super.wrapper(model);
        // A queryDate adds create_date on or after that value to the inherited filters.
        if (model != null && model.getQueryDate() != null) {
            wrapper.ge("create_date", model.getQueryDate());
        }
        return wrapper;
    }

    /** 本人未撤销的预约 */
    private PlatformBooks own(Integer id, Integer memberId) {
        // getDetail already checks that the booking exists and that the caller owns it; this adds
        // the status-0 requirement.
        PlatformBooks books = getDetail(id, memberId);
        if (!Constants.equalsInteger(books.getStatus(), 0)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "预约已撤销");
        }
        return books;
    }

    /** 车牌号、预约量必填，且不超过当日可预约量加上本预约原占的量 */
    private PlatformReason check(PlatformBooksApplyDTO dto, BigDecimal own) {
        // The quantity must be strictly positive; zero or negative is rejected with the same
        // message as a blank plate.
        if (StringUtils.isBlank(dto.getCarCodeFront()) || dto.getTotalNum() == null || dto.getTotalNum().signum() <= 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请填写车牌号和预约量");
        }
        PlatformReason reason = reason(dto);
        // Example: surplus 10, own 0, request 12 fails since 10 < 12; a request of 10 passes.
        if (surplus(reason, dto.getArriveDate()).add(own).compareTo(dto.getTotalNum()) < 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "超出当日可预约量");
        }
        return reason;
    }

    /**
     * Requires a reason that exists with status 0 plus an arrival date; it also takes
     * PlatformBooksApplyDTO, which check passes in.
     */
    private PlatformReason reason(PlatformBooksCheckNumDTO dto) {
        PlatformReason reason = dto.getReasonId() == null ? null : platformReasonMapper.selectById(dto.getReasonId());
        if (reason == null || !Constants.equalsInteger(reason.getStatus(), 0) || dto.getArriveDate() == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择可用的入园原因和到达日期");
        }
        return reason;
    }

    /** 原因的每日可预约量减去当天（未撤销的）已预约量 */
    private BigDecimal surplus(PlatformReason reason, Date day) {
        // IFNULL makes a day without bookings sum to 0 rather than null, so get(0) and toString
        // work. DATE() on both sides compares whole days, with the day bound as parameter {0}.
        Object booked = mapper.selectObjs(new QueryWrapper<PlatformBooks>().select("IFNULL(SUM(total_num), 0)")
                .eq("reason_id", reason.getId()).eq("status", 0).apply("DATE(arrive_date) = DATE({0})", day)).get(0);
        BigDecimal limit = reason.getLimitNum() == null ? BigDecimal.ZERO : reason.getLimitNum();
        // Example: limit 100 with 120 booked gives -20, floored to 0; a null limit always gives 0.
        return limit.subtract(new BigDecimal(booked.toString())).max(BigDecimal.ZERO);
    }
}

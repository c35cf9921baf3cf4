package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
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
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformBooksService;
import java.math.BigDecimal;
import java.util.Date;
import org.apache.commons.lang3.StringUtils;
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

    @Override
    public BigDecimal checkNum(PlatformBooksCheckNumDTO dto) {
        return surplus(reason(dto), dto.getArriveDate());
    }

    @Override
    @Transactional
    public Integer apply(PlatformBooksApplyDTO dto) {
        if (StringUtils.isBlank(dto.getCarCodeFront()) || dto.getTotalNum() == null || dto.getTotalNum().signum() <= 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请填写车牌号和预约量");
        }
        PlatformReason reason = reason(dto);
        if (surplus(reason, dto.getArriveDate()).compareTo(dto.getTotalNum()) < 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "超出当日可预约量");
        }
        PlatformBooks books = new PlatformBooks();
        BeanUtils.copyProperties(dto, books);
        Member driver = dto.getDriverId() == null ? null : memberMapper.selectById(dto.getDriverId());
        if (driver != null) {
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
        platformJobMapper.insert(job);
        books.setJobId(job.getId());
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
        if (memberId == null || !memberId.equals(books.getDriverId()) && !memberId.equals(books.getCreator())) {
            throw new BusinessException(ResponseStatus.NOT_ALLOWED);
        }
        PlatformReason reason = platformReasonMapper.selectById(books.getReasonId());
        books.setReasonName(reason == null ? null : reason.getReason());
        PlatformJob job = books.getJobId() == null ? null : platformJobMapper.selectById(books.getJobId());
        books.setJobStatus(job == null ? null : job.getStatus());
        return books;
    }

    private PlatformReason reason(PlatformBooksCheckNumDTO dto) {
        PlatformReason reason = dto.getReasonId() == null ? null : platformReasonMapper.selectById(dto.getReasonId());
        if (reason == null || !Constants.equalsInteger(reason.getStatus(), 0) || dto.getArriveDate() == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择可用的入园原因和到达日期");
        }
        return reason;
    }

    /** 原因的每日可预约量减去当天（未撤销的）已预约量 */
    private BigDecimal surplus(PlatformReason reason, Date day) {
        Object booked = mapper.selectObjs(new QueryWrapper<PlatformBooks>().select("IFNULL(SUM(total_num), 0)")
                .eq("reason_id", reason.getId()).eq("status", 0).apply("DATE(arrive_date) = DATE({0})", day)).get(0);
        BigDecimal limit = reason.getLimitNum() == null ? BigDecimal.ZERO : reason.getLimitNum();
        return limit.subtract(new BigDecimal(booked.toString())).max(BigDecimal.ZERO);
    }
}

/*
 * Handles vehicle-use bookings. It creates a booking after checking the car, the time range and
 * clashes with other live bookings, and it lists bookings with car code and applicant name. It
 * also works out a car's free intervals on one day and lets the applicant revoke a booking that
 * has not started. The private booked query is shared by the clash check, the day list and the
 * free-interval walk, so changing its status set or comparisons changes all three. Errors are
 * BAD_REQUEST business exceptions built by bad.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.CarUseBookMapper;
import com.evlavik.dao.business.CarsMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.CarUseBook;
import com.evlavik.dao.business.model.Cars;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.vo.DateIntervalVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.CarUseBookService;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** 用车申请：同一车辆待审批与已通过的申请时段不得重叠 */
@Service
public class CarUseBookServiceImpl extends BaseServiceImpl<CarUseBookMapper, CarUseBook> implements CarUseBookService {

    /**
     * Used for the row lock in create and for looking up car codes.
     */
    @Autowired
    private CarsMapper carsMapper;

    /**
     * Used only to look up member names.
     */
    @Autowired
    private MemberMapper memberMapper;

    /** 申请人（creator、member_id）由调用方给出；锁住车辆行，同一车辆的申请依次核对时段 */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer create(CarUseBook book) {
        // A second request for the same car waits on this row lock until the first commits, so two
        // requests cannot both pass the clash count below and insert overlapping slots; a null
        // carId or a missing car is rejected first.
        if (book.getCarId() == null || carsMapper.selectOne(new QueryWrapper<Cars>().eq("id", book.getCarId()).last("for update")) == null) {
            throw bad("车辆不存在");
        }
        // The end must be strictly after the start, so equal times (a zero-length slot) are
        // rejected.
        if (book.getStartTime() == null || book.getEndTime() == null || !book.getEndTime().after(book.getStartTime())) {
            throw bad("请选择有效的用车时段");
        }
        // Overlap is strict on both sides: an existing 08:00–10:00 booking blocks 09:00–11:00,
        // because 08:00 < 11:00 and 10:00 > 09:00, but not 10:00–12:00, because 10:00 is not after
        // 10:00. Refused and revoked bookings do not count, so their slots are free again.
        if (mapper.selectCount(booked(book.getCarId(), book.getStartTime(), book.getEndTime())) > 0) {
            throw bad("该时段车辆已被预约");
        }
        // Status, creation date and isdeleted are set here whatever the caller sent.
        book.setStatus(Constants.CAR_BOOK_APPLIED);
        book.setCreateDate(new Date());
        book.setIsdeleted(0);
        // The insert runs inside the same transaction, so the car row lock is held until it
        // commits.
        mapper.insert(book);
        return book.getId();
    }

    @Override
    public PageData<CarUseBook> findPage(PageWrap<CarUseBook> pageWrap) {
        // Paging comes from the base class; only the records on this page get names filled.
        PageData<CarUseBook> page = super.findPage(pageWrap);
        names(page.getRecords());
        return page;
    }

    @Override
    public CarUseBook findById(Integer id, Integer memberId) {
        CarUseBook book = findById(id);
        if (book != null) {
            names(List.of(book));
            // canRevoke is worked out for the given viewer, so the same booking shows as revocable
            // to its applicant but not to others.
            book.setCanRevoke(revocable(book, memberId));
        }
        return book;
    }

    @Override
    public List<CarUseBook> carUseBookList(CarUseBook query) {
        // Any time on the query day is cut back to midnight; for example, 14:30 gives a window
        // from 00:00 to 00:00 of the next day.
        Date day = query.getStartTime() == null ? null : DateUtils.truncate(query.getStartTime(), Calendar.DAY_OF_MONTH);
        // Without a start time, every applied or passed booking of the car is returned, with no
        // date bound.
        return names(mapper.selectList(day == null ? booked(query.getCarId(), null, null) : booked(query.getCarId(), day, DateUtils.addDays(day, 1))));
    }

    @Override
    public List<DateIntervalVO> checkDateUse(Integer carId, String dateDay) {
        Date from;
        try {
            // Strict parsing rejects out-of-range parts such as month 13 instead of rolling them
            // over.
            from = DateUtils.parseDateStrictly(dateDay, "yyyy-MM-dd");
        } catch (ParseException e) {
            throw bad("日期格式应为yyyy-MM-dd");
        }
        Date end = DateUtils.addDays(from, 1);
        List<DateIntervalVO> free = new ArrayList<>();
        // from is a cursor that walks the day in start order; each booking that starts after it
        // leaves a free gap up to its start, then the cursor jumps to the booking's end. For
        // example, bookings at 08:00–10:00 and 13:00–15:00 give free intervals 00:00–08:00,
        // 10:00–13:00 and 15:00–24:00; with no bookings, the whole day is one interval.
        for (CarUseBook book : mapper.selectList(booked(carId, from, end))) {
            // A booking that starts exactly at the cursor, or before midnight, adds no gap, so no
            // zero-length intervals appear.
            if (book.getStartTime().after(from)) {
                free.add(new DateIntervalVO(from, book.getStartTime()));
            }
            // Moving only forward keeps a booking that ends inside an earlier one from pulling the
            // cursor back.
            if (book.getEndTime().after(from)) {
                from = book.getEndTime();
            }
        }
        // Skipped when the last booking runs past midnight, because the cursor is then already at
        // or beyond the day's end.
        if (from.before(end)) {
            free.add(new DateIntervalVO(from, end));
        }
        return free;
    }

    @Override
    public void revoke(Integer id, String info, LoginUserInfo user) {
        // A missing booking and a non-revocable one get the same message.
        CarUseBook book = findById(id);
        if (book == null || !revocable(book, user.getMemberId())) {
            throw bad("只能撤销本人未开始的申请");
        }
        // A new entity is built with only id, status, reason and operator set, instead of writing
        // back the loaded row.
        CarUseBook revoked = new CarUseBook();
        revoked.setId(id);
        revoked.setStatus(Constants.CAR_BOOK_REVOKED);
        revoked.setRevokeInfo(info);
        revoked.setLoginUserInfo(user);
        updateById(revoked);
    }

    /** 车辆待审批与已通过的申请，按开始时间；给出时段时只取与之重叠的 */
    private QueryWrapper<CarUseBook> booked(Integer carId, Date start, Date end) {
        // Each date filter applies only when its bound is given, because lt and gt take a
        // condition flag first; the strict comparisons leave out a booking that only touches the
        // window at an edge.
        return new QueryWrapper<CarUseBook>().eq("car_id", carId).in("status", Constants.CAR_BOOK_APPLIED, Constants.CAR_BOOK_PASSED)
                .lt(end != null, "start_time", end).gt(start != null, "end_time", start).orderByAsc("start_time");
    }

    private static boolean revocable(CarUseBook book, Integer memberId) {
        // All of these must hold: the viewer is the applicant, the slot has not started yet, and
        // the status is applied or passed. A null memberId is never revocable.
        return memberId != null && memberId.equals(book.getMemberId()) && book.getStartTime().after(new Date())
                && (Constants.equalsInteger(book.getStatus(), Constants.CAR_BOOK_APPLIED) || Constants.equalsInteger(book.getStatus(), Constants.CAR_BOOK_PASSED));
    }

    /**
     * Fills car code and member name with one lookup each per booking, leaves them null when the
     * id or the row is missing, and returns the same list for chaining.
     */
    private List<CarUseBook> names(List<CarUseBook> books) {
        for (CarUseBook book : books) {
            Cars car = book.getCarId() == null ? null : carsMapper.selectById(book.getCarId());
            Member member = book.getMemberId() == null ? null : memberMapper.selectById(book.getMemberId());
            book.setCarCode(car == null ? null : car.getCode());
            book.setMemberName(member == null ? null : member.getName());
        }
        return books;
    }

    /**
     * Returns the exception rather than throwing it, so call sites write throw bad(...) and the
     * compiler sees that the branch ends.
     */
    private static BusinessException bad(String message) {
        return new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), message);
    }
}

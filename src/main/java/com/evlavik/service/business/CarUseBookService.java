/*
 * Car use bookings: a detail view with flags specific to the viewer, a car's active bookings, its
 * free slots on one day, and revocation by the applicant.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.CarUseBook;
import com.evlavik.dao.business.vo.DateIntervalVO;
import com.evlavik.service.BaseService;

import java.util.List;

/**
 * The two-argument findById sits beside the inherited one rather than replacing it.
 */
public interface CarUseBookService extends BaseService<CarUseBook> {

    /** 申请，带车牌与申请人姓名；memberId 为查看人，标出其可否撤销 */
    CarUseBook findById(Integer id, Integer memberId);

    /** 车辆 carId 未撤销、未驳回的申请，按开始时间；startTime 给出时只取那一天的 */
    List<CarUseBook> carUseBookList(CarUseBook carUseBook);

    /** 车辆在 dateDay（yyyy-MM-dd）那天的空闲时段 */
    List<DateIntervalVO> checkDateUse(Integer carId, String dateDay);

    /** 申请人撤销未开始的申请 */
    void revoke(Integer id, String info, LoginUserInfo user);
}

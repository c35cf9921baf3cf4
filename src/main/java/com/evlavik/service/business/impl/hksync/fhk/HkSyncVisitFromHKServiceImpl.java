/*
 * Pulls one day's appointments from the platform into Visits, keyed by the platform order id in
 * hk_id. New ones are inserted as approved ordinary visits from the platform source. Existing ones
 * only get fresh sync marks.
 */
package com.evlavik.service.business.impl.hksync.fhk;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.haikang.model.param.respose.AppointmentRecordResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.VisitsMapper;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.Visits;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Calendar;
import java.util.Date;

/**
 * 从海康平台拉取访客预约
 */
@Service
public class HkSyncVisitFromHKServiceImpl {

    @Autowired
    private VisitsMapper visitsMapper;

    @Autowired
    private MemberMapper memberMapper;

    /** 来访日为 starttime 当天（空为今天）的平台预约，按预约单号（hk_id）新增为已通过、已下发的访客申请，已有的只记下下发状态与时间；平台出错时抛出 BusinessException */
    public void syncVistAppointData(Date starttime) {
        // The window runs from midnight of the given day up to the next midnight. A starttime at
        // 15:30 queries from 00:00 that day to 00:00 the next day.
        Date day = DateUtils.truncate(starttime == null ? new Date() : starttime, Calendar.DAY_OF_MONTH);
        for (AppointmentRecordResponse record : HKService.appointmentRecords(day, DateUtils.addDays(day, 1))) {
            // Visits are matched by order id alone. limit 1 takes one row if several share it.
            Visits saved = visitsMapper.selectOne(new QueryWrapper<Visits>().eq("hk_id", record.getOrderId()).last("limit 1"));
            boolean fresh = saved == null;
            saved = fresh ? new Visits() : saved;
            // Both new and existing visits are marked HK_DONE. HkSyncVisitServiceImpl only sends
            // HK_WAIT rows, so pulled appointments are not sent back to the platform.
            saved.setHkStatus(Constants.HK_DONE);
            saved.setHkDate(new Date());
            if (fresh) {
                // The host is found by the receptionist's platform person id. With no match,
                // memberId stays null.
                Member host = record.getReceptionistId() == null ? null
                        : memberMapper.selectOne(new QueryWrapper<Member>().eq("hk_id", record.getReceptionistId()).last("limit 1"));
                saved.setName(record.getVisitorName());
                saved.setPhone(record.getPhoneNo());
                saved.setIdcardNo(record.getCertificateNo());
                saved.setCarNos(record.getPlateNo());
                saved.setStarttime(record.getVisitStartTime());
                saved.setEndtime(record.getVisitEndTime());
                saved.setMemberId(host == null ? null : host.getId());
                saved.setHkId(record.getOrderId());
                saved.setType(Constants.VISIT_ORDINARY);
                saved.setSourceType(Constants.VISIT_SOURCE_HK);
                saved.setStatus(Constants.VISIT_PASSED);
                saved.setCreateDate(new Date());
                visitsMapper.insert(saved);
            } else {
                saved.setEditDate(new Date());
                // The loaded row is written back whole. Its other fields keep their stored values,
                // and only the sync status, sync time and editDate change.
                visitsMapper.updateById(saved);
            }
        }
    }
}

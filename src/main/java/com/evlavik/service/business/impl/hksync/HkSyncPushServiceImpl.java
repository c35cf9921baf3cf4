/*
 * Handles callbacks from the platform's event subscription. Each public handler walks the
 * request's events through events(), stores one row per event in the matching event table, and
 * then updates dependent data. Door and visitor events keep the people-on-site (retention) table
 * current. Visitor events also move the visit application. A park exit hands the plate to
 * PlatformJobService.leavePark. Dock events move dock jobs through move. time() turns each event's
 * time text into a Date. Each handler returns "success" once its loop completes.
 */
package com.evlavik.service.business.impl.hksync;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.request.event.EventRequest;
import com.evlavik.core.haikang.model.param.request.event.acs.EventAcsRequest;
import com.evlavik.core.haikang.model.param.request.event.parks.EventParkRequest;
import com.evlavik.core.haikang.model.param.request.event.parks.EventPlatformCarsRequest;
import com.evlavik.core.haikang.model.param.request.event.parks.EventPlatformRequest;
import com.evlavik.core.haikang.model.param.request.event.visit.EventVisitIccmRequest;
import com.evlavik.core.haikang.model.param.request.event.visit.EventVisitRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.CarEventMapper;
import com.evlavik.dao.business.CompanyMapper;
import com.evlavik.dao.business.DeviceEventMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.PlatformEventMapper;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.RetentionMapper;
import com.evlavik.dao.business.VisitEventMapper;
import com.evlavik.dao.business.VisitsMapper;
import com.evlavik.dao.business.model.CarEvent;
import com.evlavik.dao.business.model.Company;
import com.evlavik.dao.business.model.DeviceEvent;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.PlatformEvent;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.business.model.Retention;
import com.evlavik.dao.business.model.VisitEvent;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.web.reqeust.JobOperateDTO;
import com.evlavik.service.business.PlatformJobService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import javax.servlet.http.HttpServletResponse;
import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 海康事件订阅推送的处理：每个事件记一条记录（按事件编码去重）并带动其所涉数据；任何事件都答 success
 */
@Service
public class HkSyncPushServiceImpl {

    /**
     * Used only in move, to note jobs that a dock event could not move.
     */
    private static final Logger log = LoggerFactory.getLogger(HkSyncPushServiceImpl.class);

    /** 访客到访、签离事件类型 */
    private static final int EVENT_VISIT_IN = 1644175361, EVENT_VISIT_OUT = 1644171265;

    /** 本系统订阅的事件类型：门禁人脸与刷卡、访客到访与签离、过车、月台工作状态与车辆状态 */
    private static final List<Integer> EVENT_TYPES = List.of(196893, 198914, EVENT_VISIT_IN, EVENT_VISIT_OUT, 771760130, 2228225, 2228226);

    @Autowired
    private DeviceEventMapper deviceEventMapper;

    @Autowired
    private CarEventMapper carEventMapper;

    @Autowired
    private PlatformEventMapper platformEventMapper;

    @Autowired
    private PlatformMapper platformMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private CompanyMapper companyMapper;

    @Autowired
    private RetentionMapper retentionMapper;

    @Autowired
    private VisitEventMapper visitEventMapper;

    @Autowired
    private VisitsMapper visitsMapper;

    @Autowired
    private PlatformJobMapper platformJobMapper;

    @Autowired
    private PlatformJobService platformJobService;

    /** 门禁事件：人员为平台人员编码对应的人员，其进出改写在厂人员 */
    public String dealAcsEvent(EventAcsRequest request, HttpServletResponse response) {
        for (EventRequest.Event<EventAcsRequest.Data> event : events(request)) {
            // An event id that is already stored is skipped entirely, so a re-pushed event neither
            // adds a row nor touches retention again.
            if (deviceEventMapper.selectCount(new QueryWrapper<DeviceEvent>().eq("event_id", event.getEventId())) > 0) {
                continue;
            }
            // An event without data is still stored, with empty fields, rather than dropped.
            EventAcsRequest.Data data = event.getData() == null ? new EventAcsRequest.Data() : event.getData();
            // With no person number, the event is stored without a member and retention is left
            // alone. limit 1 takes a single member if several share the hk id.
            Member member = data.getExtEventPersonNo() == null ? null
                    : memberMapper.selectOne(new QueryWrapper<Member>().eq("hk_id", data.getExtEventPersonNo()).last("limit 1"));
            DeviceEvent row = new DeviceEvent();
            row.setEventId(event.getEventId());
            row.setEventType(event.getEventType());
            row.setHappenTime(time(event));
            row.setSrcIndex(event.getSrcIndex());
            row.setSrcName(event.getSrcName());
            row.setPersonNo(data.getExtEventPersonNo());
            row.setCardNo(data.getExtEventCardNo());
            row.setInOut(data.getExtEventInOut());
            row.setPicUrl(data.getExtEventPictureURL());
            row.setMemberId(member == null ? null : member.getId());
            row.setCreateDate(new Date());
            deviceEventMapper.insert(row);
            // Retention changes only when a member was found and a direction was given. Direction
            // 1 is treated as arrival and any other value as leaving; for example, 0 deletes the
            // member's row and adds none.
            if (member != null && data.getExtEventInOut() != null) {
                // The company is looked up only here, because its name is needed only for the
                // retention row.
                Company company = member.getCompanyId() == null ? null : companyMapper.selectById(member.getCompanyId());
                // A member id is passed, so retention finds the member's old row by member id
                // rather than by phone.
                retention(data.getExtEventInOut() == 1, member.getId(), member.getType(), member.getName(), member.getPhone(), member.getIdcardNo(),
                        company == null ? null : company.getName(), row.getHappenTime());
            }
        }
        return "success";
    }

    /** 访客事件：预约单号对应的申请到访 → 在园，签离 → 已离园，并改写在厂人员 */
    public String dealVisitEvent(EventVisitRequest request, HttpServletResponse response) {
        for (EventRequest.Event<EventVisitRequest.Data> event : events(request)) {
            EventVisitRequest.Data data = event.getData() == null ? new EventVisitRequest.Data() : event.getData();
            Integer type = event.getEventType();
            // Arrival maps to TRUE and sign-out to FALSE. Any other type maps to null, which
            // stores the event but leaves the visit and retention unchanged.
            visit(event, data.getOrderId(), data.getVisitorName(), data.getPhoneNo(), data.getCertificateNo(),
                    Constants.equalsInteger(type, EVENT_VISIT_IN) ? Boolean.TRUE : Constants.equalsInteger(type, EVENT_VISIT_OUT) ? Boolean.FALSE : null);
        }
        return "success";
    }

    /** ICCM 格式的访客事件，处理同 dealVisitEvent */
    public String dealVisitEventIccm(EventVisitIccmRequest request, HttpServletResponse response) {
        for (EventRequest.Event<EventVisitIccmRequest.Data> event : events(request)) {
            EventVisitIccmRequest.Data data = event.getData() == null ? new EventVisitIccmRequest.Data() : event.getData();
            Integer status = data.getVisitStatus();
            // This format carries visit status 1 for arrival and 2 for leaving, and it has no
            // ID-card number. That number is passed as null, so visit() fills it from the matched
            // visit.
            visit(event, data.getAppointRecordId(), data.getVisitorName(), data.getPhoneNo(), null,
                    Constants.equalsInteger(status, 1) ? Boolean.TRUE : Constants.equalsInteger(status, 2) ? Boolean.FALSE : null);
        }
        return "success";
    }

    /** 记一条访客事件（按事件编码去重）；in 为到访（true）或签离（false）时改申请的在园状态与在厂人员 */
    private void visit(EventRequest.Event<?> event, String orderId, String name, String phone, String idcardNo, Boolean in) {
        // The duplicate check sits here rather than in the callers, so both visitor formats share
        // one check against visit_event.
        if (visitEventMapper.selectCount(new QueryWrapper<VisitEvent>().eq("event_id", event.getEventId())) > 0) {
            return;
        }
        // The order or appointment id is matched against the visit's hk_id. Without one, the event
        // is stored without a visit.
        Visits visit = orderId == null ? null : visitsMapper.selectOne(new QueryWrapper<Visits>().eq("hk_id", orderId).last("limit 1"));
        VisitEvent row = new VisitEvent();
        row.setEventId(event.getEventId());
        row.setEventType(event.getEventType());
        row.setHappenTime(time(event));
        row.setSrcName(event.getSrcName());
        // Event values win. A null event value falls back to the matched visit; for example, an
        // ICCM event with a matched visit gets its ID-card number from the visit.
        row.setVisitorName(name != null || visit == null ? name : visit.getName());
        row.setPhone(phone != null || visit == null ? phone : visit.getPhone());
        row.setIdcardNo(idcardNo != null || visit == null ? idcardNo : visit.getIdcardNo());
        row.setVisitId(visit == null ? null : visit.getId());
        row.setCreateDate(new Date());
        visitEventMapper.insert(row);
        if (visit != null && in != null) {
            // Sets the on-site status, then in_date or out_date depending on in, then edit_date,
            // all at the event's time except edit_date.
            visitsMapper.update(null, new UpdateWrapper<Visits>().set("level_status", in ? Constants.VISIT_IN : Constants.VISIT_OUT)
                    .set(in ? "in_date" : "out_date", row.getHappenTime()).set("edit_date", new Date()).eq("id", visit.getId()));
            // Visitors have no member id, so retention finds the old row by visitor type and
            // phone.
            retention(in, null, Constants.MEMBER_VISITOR, visit.getName(), visit.getPhone(), visit.getIdcardNo(), visit.getCompanyName(), row.getHappenTime());
        }
    }

    /** 过车事件；出场的车辆其作业完成或已授权离园的月台任务 → 已离园 */
    public String dealParkEvent(EventParkRequest request, HttpServletResponse response) {
        for (EventRequest.Event<EventParkRequest.Data> event : events(request)) {
            // Unlike door and visitor events, a park event without data is dropped and not stored.
            if (event.getData() == null || carEventMapper.selectCount(new QueryWrapper<CarEvent>().eq("event_id", event.getEventId())) > 0) {
                continue;
            }
            EventParkRequest.Data data = event.getData();
            CarEvent row = new CarEvent();
            row.setEventId(event.getEventId());
            row.setEventType(event.getEventType());
            row.setHappenTime(time(event));
            row.setPlateNo(data.getPlateNo());
            row.setParkIndex(data.getParkIndex());
            row.setParkName(data.getParkName());
            row.setGateName(data.getGateName());
            row.setRoadwayName(data.getRoadwayName());
            row.setInoutType(data.getInoutType());
            row.setPicUrl(data.getPicUrl() == null ? null : data.getPicUrl().getVehiclePicUrl());
            row.setCreateDate(new Date());
            carEventMapper.insert(row);
            // Only inoutType 1 with a plate triggers leavePark. Other crossings are only stored.
            if (Constants.equalsInteger(data.getInoutType(), 1) && data.getPlateNo() != null) {
                platformJobService.leavePark(data.getPlateNo());
            }
        }
        return "success";
    }

    /** 月台工作状态：作业中 → 月台当前任务开始作业，空闲 → 完成作业（任务状态不允许的不动） */
    public String dealPlatformStatusEvent(EventPlatformRequest request, HttpServletResponse response) {
        for (EventRequest.Event<EventPlatformRequest.Data> event : events(request)) {
            // A missing work status still lets record store the event, but no job is moved.
            Integer work = event.getData() == null ? null : event.getData().getWorkStatus();
            // record runs before the checks, so every dock event is stored even when no dock or
            // status matches.
            Platform dock = record(event, null, null);
            if (dock != null && work != null) {
                // Work status 1 begins the work. Any other non-null status finishes it, for every
                // current job on the dock.
                move(new QueryWrapper<PlatformJob>().eq("platform_id", dock.getId()), work == 1);
            }
        }
        return "success";
    }

    /** 月台车辆状态：车辆到达 → 该车在此月台的当前任务开始作业，驶离 → 完成作业（任务状态不允许的不动） */
    public String dealPlatformCarsEvent(EventPlatformCarsRequest request, HttpServletResponse response) {
        for (EventRequest.Event<EventPlatformCarsRequest.Data> event : events(request)) {
            EventPlatformCarsRequest.Data data = event.getData() == null ? new EventPlatformCarsRequest.Data() : event.getData();
            Platform dock = record(event, data.getPlateNo(), data.getPicUrl());
            if (dock != null && data.getPlateNo() != null && data.getCarStatus() != null) {
                // Narrows the jobs to this plate through car_code_front. Car status 1 begins the
                // work and any other value finishes it.
                move(new QueryWrapper<PlatformJob>().eq("platform_id", dock.getId()).eq("car_code_front", data.getPlateNo()), data.getCarStatus() == 1);
            }
        }
        return "success";
    }

    public void cancelEventSub() {
        HKService.cancelEventSub(EVENT_TYPES);
    }

    /** 记一条月台事件（图片待 HkSyncImgServiceImpl 下载），返回事件源编码对应的月台 */
    private Platform record(EventRequest.Event<?> event, String plate, String picture) {
        // The event source code is matched against the dock's hk_id. An unknown source still gets
        // a stored event, with a null platform id.
        Platform dock = event.getSrcIndex() == null ? null : platformMapper.selectOne(new QueryWrapper<Platform>().eq("hk_id", event.getSrcIndex()).last("limit 1"));
        PlatformEvent row = new PlatformEvent();
        // The event type is stored as text, and the whole data object is kept as JSON in content.
        row.setEventType(String.valueOf(event.getEventType()));
        row.setHappenTime(time(event));
        row.setHkPlatformId(event.getSrcIndex());
        row.setPlatformId(dock == null ? null : dock.getId());
        row.setCarCodeFront(plate);
        row.setContent(JSON.toJSONString(event.getData()));
        row.setImgUrl(picture);
        row.setCreateDate(new Date());
        platformEventMapper.insert(row);
        return dock;
    }

    /** 占用月台的当前任务开始作业（撤下提醒）或完成作业（下发提醒），按任务状态流转的规则 */
    private void move(QueryWrapper<PlatformJob> jobs, boolean begin) {
        // in() adds the current-status filter to the caller's wrapper, so only jobs in those
        // states are moved.
        for (PlatformJob job : platformJobMapper.selectList(jobs.in("status", PlatformJobService.CURRENT))) {
            JobOperateDTO dto = new JobOperateDTO();
            dto.setJobId(job.getId());
            try {
                if (begin) {
                    // The reminder change runs only after the transition returns. A
                    // BusinessException from a transition that is not allowed is logged, and the
                    // loop goes on to the next job.
                    platformJobService.cancelInPark(platformJobService.beginWork(dto));
                } else {
                    platformJobService.sendInPark(platformJobService.finishWork(dto));
                }
            } catch (BusinessException e) {
                log.info("月台事件未改任务 {}：{}", job.getId(), e.getMessage());
            }
        }
    }

    /** 到达时记入在厂人员（先去掉其旧记录：人员按 memberId，访客按手机号），离开时去掉 */
    private void retention(boolean in, Integer memberId, Integer type, String name, String phone, String idcardNo, String companyName, Date time) {
        // Deleting first makes a repeated arrival replace the row instead of duplicating it. The
        // condition flags pick member_id when a member id is given and phone otherwise. For
        // example, a visitor with the same phone arriving twice leaves one row.
        retentionMapper.delete(new QueryWrapper<Retention>().eq("type", type).eq(memberId != null, "member_id", memberId).eq(memberId == null, "phone", phone));
        if (in) {
            Retention row = new Retention();
            row.setMemberId(memberId);
            row.setType(type);
            row.setName(name);
            row.setPhone(phone);
            row.setIdcardNo(idcardNo);
            row.setCompanyName(companyName);
            row.setEventDate(time);
            row.setCreateDate(new Date());
            retentionMapper.insert(row);
        }
    }

    private static <D> List<EventRequest.Event<D>> events(EventRequest<D> request) {
        // Null params or null events give an empty list, so the handler stores nothing and still
        // answers success.
        return request.getParams() == null || request.getParams().getEvents() == null ? Collections.emptyList() : request.getParams().getEvents();
    }

    private static Date time(EventRequest.Event<?> event) {
        // A missing time falls back to the current time. Other text must be ISO-8601 with an
        // offset, or OffsetDateTime.parse throws DateTimeParseException.
        return event.getHappenTime() == null ? new Date() : Date.from(OffsetDateTime.parse(event.getHappenTime()).toInstant());
    }
}

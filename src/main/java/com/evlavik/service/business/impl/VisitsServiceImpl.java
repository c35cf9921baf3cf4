/*
 * Runs visitor appointments: creating them, cancelling them, checking visitors out, resending
 * failed HKService pushes, and building detail views, task lists and dashboard figures, plus
 * password resets backed by SMS codes. createFk and visitReporting both go through submit, which
 * validates the visit, records the visitor as a member, inserts the visit in waiting state and
 * starts approval through ApproveService. visitResend and visitLevel are conditional updates whose
 * affected-row count enforces the allowed state change. Records returned to callers get their
 * names filled in through VisitNames.fill using the member and reason mappers.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.biz.system.SystemUserBiz;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.constants.YwConstants;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.ParkReservationDelRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.PCWorkPlatformDataVO;
import com.evlavik.dao.business.ApproveMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.RetentionMapper;
import com.evlavik.dao.business.SmsEmailMapper;
import com.evlavik.dao.business.VisitReasonMapper;
import com.evlavik.dao.business.VisitsMapper;
import com.evlavik.dao.business.dto.ApproveDTO;
import com.evlavik.dao.business.dto.ResetPasswordDTO;
import com.evlavik.dao.business.model.Approve;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.SmsEmail;
import com.evlavik.dao.business.model.VisitPark;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.web.reqeust.AuditApproveDTO;
import com.evlavik.dao.web.reqeust.VisitRecordDTO;
import com.evlavik.dao.web.response.VisitDetailVO;
import com.evlavik.dao.web.response.VisitRecordVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.ApproveService;
import com.evlavik.service.business.MemberService;
import com.evlavik.service.business.VisitParkService;
import com.evlavik.service.business.VisitsService;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.shiro.SecurityUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import static com.evlavik.core.utils.Constants.*;

@Service
public class VisitsServiceImpl extends BaseServiceImpl<VisitsMapper, Visits> implements VisitsService {

    /**
     * Handles the approval workflow for visits: starting, closing, notifying the visitor,
     * approving and listing approval records.
     */
    @Autowired
    private ApproveService approveService;

    @Autowired
    private ApproveMapper approveMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private MemberService memberService;

    @Autowired
    private VisitReasonMapper reasonMapper;

    /**
     * Manages the park rows linked to a visit; cancellation reads them and reporting creates them.
     */
    @Autowired
    private VisitParkService visitParkService;

    /**
     * Only counted here, as the retention figure on the dashboard.
     */
    @Autowired
    private RetentionMapper retentionMapper;

    /**
     * Queried to confirm that a reset-password code was sent successfully and recently.
     */
    @Autowired
    private SmsEmailMapper smsEmailMapper;

    @Autowired
    private SystemUserBiz systemUserBiz;

    @Override
    public PageData<Visits> findPage(PageWrap<Visits> pageWrap) {
        // The generic page query runs first, then names are filled into the records of that page.
        PageData<Visits> page = super.findPage(pageWrap);
        VisitNames.fill(page.getRecords(), memberMapper, reasonMapper);
        return page;
    }

    @Override
    public Visits findById(Integer id) {
        Visits visit = super.findById(id);
        // The single visit is wrapped in a list so the batch name filler can be reused, and the
        // first element of its result is returned.
        return visit == null ? null : VisitNames.fill(Collections.singletonList(visit), memberMapper, reasonMapper).get(0);
    }

    @Override
    public Visits findById(Integer id, Integer memberId) {
        // memberId is not used; this gives the same result as findById(id).
        return findById(id);
    }

    @Override
    public PageData<Visits> retentionPage(PageWrap<Visits> pageWrap) {
        // When the caller sends no model a blank one is used; otherwise the caller's own model is
        // changed in place.
        Visits model = pageWrap.getModel() == null ? new Visits() : pageWrap.getModel();
        // Limits the page to visitors whose level status is VISIT_IN, whatever the caller asked
        // for.
        model.setLevelStatus(VISIT_IN);
        // Sorted by endtime ascending, so visitors due to leave earliest come first.
        PageData<Visits> page = PageData.from(mapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()),
                new QueryWrapper<>(model).orderByAsc("endtime")));
        // Records pass through VisitNames.timeOut before their names are filled; the page total
        // still comes from the database count.
        VisitNames.fill(VisitNames.timeOut(page.getRecords()), memberMapper, reasonMapper);
        return page;
    }

    @Override
    @Transactional
    public void visitCancel(Integer visitId) {
        Visits visit = visitId == null ? null : mapper.selectById(visitId);
        // Only visits with a status no greater than VISIT_PASSED and no level status (never
        // checked in or out) can be cancelled; a missing id or row is reported the same way.
        if (visit == null || visit.getStatus() == null || visit.getStatus() > VISIT_PASSED || visit.getLevelStatus() != null) {
            throw bad("该预约不能取消");
        }
        // The external side is cleared only when the visit was pushed successfully (HK_DONE). Its
        // failure throws before any local change, so the transaction leaves the visit untouched.
        if (equalsInteger(visit.getHkStatus(), HK_DONE)) {
            BaseResponse<Object> answer = HKService.cancelAppointment(visit.getHkId());
            if (!HKService.ok(answer)) {
                throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "安防平台取消预约失败：" + HKService.msg(answer));
            }
            VisitPark parks = new VisitPark();
            parks.setVisitId(visitId);
            for (VisitPark park : visitParkService.findList(parks)) {
                // A park row's hkId may hold several comma-separated reservation ids, each deleted
                // on its own; a null hkId becomes an empty string and deletes nothing. The results
                // of these deletions are not checked.
                for (String order : StringUtils.split(StringUtils.defaultString(park.getHkId()), ',')) {
                    HKService.parkReservationDeletion(new ParkReservationDelRequest(order));
                }
            }
        }
        // Open approvals are closed before the visit is marked cancelled, and the visitor is
        // notified only after the update has been written.
        approveService.close(visitId);
        visit.setStatus(VISIT_CANCELLED);
        visit.setEditDate(new Date());
        mapper.updateById(visit);
        approveService.notifyVisitor(visit, NOTICE_VISIT_CANCEL);
    }

    @Override
    @Transactional
    public Integer createFk(Visits visits, boolean approved, int terminal) {
        // An explicit source type is kept; otherwise a visit without a creating member counts as
        // visitor-sourced and one with a creating member as member-sourced.
        visits.setSourceType(visits.getSourceType() != null ? visits.getSourceType()
                : visits.getCreateMemberId() == null ? VISIT_SOURCE_VISITOR : VISIT_SOURCE_MEMBER);
        // A pre-approved visit passes a null template to submit; otherwise the visit type is used
        // as the template, defaulting to VISIT_ORDINARY.
        return submit(visits, approved ? null : visits.getType() == null ? VISIT_ORDINARY : visits.getType());
    }

    @Override
    @Transactional
    public Integer visitReporting(Visits visits) {
        // Reports are always member-sourced and always use the TEMPL_REPORT approval template.
        visits.setSourceType(VISIT_SOURCE_MEMBER);
        Integer id = submit(visits, TEMPL_REPORT);
        // A null park list adds no parks. Every park row gets the new visit id and the same carNos
        // string from the visit.
        for (Integer parkId : visits.getParkIds() == null ? Collections.<Integer>emptyList() : visits.getParkIds()) {
            VisitPark park = new VisitPark();
            park.setVisitId(id);
            park.setParkId(parkId);
            park.setCarNo(visits.getCarNos());
            visitParkService.create(park);
        }
        return id;
    }

    @Override
    public void resetPassword(ResetPasswordDTO dto) {
        // Phone, code and new password must all be non-blank.
        if (StringUtils.isAnyBlank(dto.getPhone(), dto.getCode(), dto.getPassword())) {
            throw bad("请填写手机号、验证码和新密码");
        }
        // The code must match an SMS of type SEND_SMS with status SEND_OK, sent to the same phone
        // within the last 10 minutes; a code sent 11 minutes ago fails.
        if (smsEmailMapper.selectCount(new QueryWrapper<SmsEmail>().eq("type", YwConstants.SEND_SMS).eq("status", YwConstants.SEND_OK).eq("phone", dto.getPhone())
                .eq("code", dto.getCode()).ge("create_date", DateUtils.addMinutes(new Date(), -10))) == 0) {
            throw bad("验证码错误或已过期");
        }
        systemUserBiz.resetPwd(dto.getPhone(), dto.getPassword());
    }

    @Override
    public void visitResend(Integer visitId) {
        // Changes hk_status from HK_FAIL to HK_WAIT in one conditional update; zero rows means the
        // visit is missing or is not in the failed state.
        if (mapper.update(null, new UpdateWrapper<Visits>().set("hk_status", HK_WAIT).set("edit_date", new Date())
                .eq("id", visitId).eq("hk_status", HK_FAIL)) == 0) {
            throw bad("只有海康下发失败的预约可以重新下发");
        }
    }

    @Override
    public VisitDetailVO getVisitDetail(Integer id, Integer memberId) {
        // Uses the overriding findById, so names are already filled before copying.
        Visits visit = findById(id);
        if (visit == null) {
            throw bad("访客记录不存在");
        }
        VisitDetailVO vo = new VisitDetailVO();
        BeanUtils.copyProperties(visit, vo);
        // Approval rows are chosen by obj_type 0 and obj_id equal to the visit id, ordered by
        // level then id.
        vo.setApproveList(approveMapper.selectList(new QueryWrapper<Approve>().eq("obj_type", 0).eq("obj_id", id).orderByAsc("level", "id")));
        for (Approve row : vo.getApproveList()) {
            // Each approval row costs one member lookup to resolve the approver's name.
            Member approver = memberMapper.selectById(row.getMemberId());
            row.setMemberName(approver == null ? null : approver.getName());
            // Exposes the id of the caller's own pending approval so the client can act on it; if
            // several match, the last in level order is kept.
            if (memberId != null && memberId.equals(row.getMemberId()) && equalsInteger(row.getStatus(), APPROVE_PENDING)) {
                vo.setApproveId(row.getId());
            }
        }
        return vo;
    }

    @Override
    public PageData<VisitRecordVO> taskCenter(PageWrap<VisitRecordDTO> pageWrap) {
        VisitRecordDTO query = pageWrap.getModel();
        // Any query type other than 2, including null, returns approval records from
        // ApproveService instead.
        if (!equalsInteger(query.getQueryType(), 2)) {
            return approveService.records(pageWrap);
        }
        // Query type 2 lists visits the member created or is being visited for, newest id first;
        // the nested and() keeps the or inside brackets, and each Visits row is copied into a
        // VisitRecordVO.
        PageData<VisitRecordVO> page = PageData.from(mapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()),
                new QueryWrapper<Visits>().and(mine -> mine.eq("create_member_id", query.getMemberId()).or().eq("member_id", query.getMemberId()))
                        .orderByDesc("id")).convert(visit -> {
                    VisitRecordVO vo = new VisitRecordVO();
                    BeanUtils.copyProperties(visit, vo);
                    return vo;
                }));
        VisitNames.fill(page.getRecords(), memberMapper, reasonMapper);
        return page;
    }

    @Override
    public void auditApprove(AuditApproveDTO dto) {
        ApproveDTO approve = new ApproveDTO();
        BeanUtils.copyProperties(dto, approve);
        // The acting user is the principal of the current Shiro subject, cast to LoginUserInfo,
        // and ApproveService receives it with the copied audit fields.
        approve.setLoginUserInfo((LoginUserInfo) SecurityUtils.getSubject().getPrincipal());
        approveService.approved(approve);
    }

    @Override
    public void visitLevel(Integer visitId) {
        // Checks a visitor out by moving level_status from VISIT_IN to VISIT_OUT and stamping
        // out_date; zero rows means the visit is missing or the visitor is not inside.
        if (mapper.update(null, new UpdateWrapper<Visits>().set("level_status", VISIT_OUT).set("out_date", new Date()).set("edit_date", new Date())
                .eq("id", visitId).eq("level_status", VISIT_IN)) == 0) {
            throw bad("该访客不在园内");
        }
    }

    @Override
    public PCWorkPlatformDataVO getPcWorkPlatformData(Integer queryType, LoginUserInfo user) {
        PCWorkPlatformDataVO vo = new PCWorkPlatformDataVO();
        // Query type 1 gives the number of visitors inside and the total count of retention rows.
        if (equalsInteger(queryType, 1)) {
            vo.setInParkNum(mapper.selectCount(new QueryWrapper<Visits>().eq("level_status", VISIT_IN)));
            vo.setRetentionNum(retentionMapper.selectCount(null));
        } else if (equalsInteger(queryType, 2)) {
            Map<String, Long> week = new LinkedHashMap<>();
            // Day boundaries come from truncating the current time in the JVM's default time zone.
            Date today = DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
            // i runs from 6 to 0, so the map holds seven entries, oldest first and ending with
            // today, each counting visits whose starttime falls in that day as a half-open range
            // [day, day + 1).
            for (int i = 6; i >= 0; i--) {
                Date day = DateUtils.addDays(today, -i);
                week.put(DateFormatUtils.format(day, "yyyy-MM-dd"),
                        mapper.selectCount(new QueryWrapper<Visits>().ge("starttime", day).lt("starttime", DateUtils.addDays(day, 1))));
            }
            vo.setWeekVisitNum(week);
        } else if (equalsInteger(queryType, 3)) {
            // Query type 3 asks ApproveService for the first 5 records of the current user and
            // reports the full total beside them.
            PageWrap<VisitRecordDTO> wait = new PageWrap<>();
            wait.setCapacity(5);
            wait.setModel(new VisitRecordDTO());
            wait.getModel().setMemberId(user.getMemberId());
            PageData<VisitRecordVO> page = approveService.records(wait);
            vo.setWaitNum(page.getTotal());
            vo.setWaitList(page.getRecords());
        } else if (equalsInteger(queryType, 4)) {
            // Query type 4 lists at most 10 visitors still inside whose endtime has passed, most
            // overdue first.
            vo.setTimeoutList(VisitNames.timeOut(mapper.selectList(new QueryWrapper<Visits>().eq("level_status", VISIT_IN)
                    .lt("endtime", new Date()).orderByAsc("endtime").last("limit 10"))));
        } else {
            // Any other query type, including null, is rejected.
            throw bad("查询类型错误");
        }
        return vo;
    }

    /** 校验，记下访客人员，新增（待审批）并按 templType 的模版开始审批 */
    private Integer submit(Visits visits, Integer templType) {
        if (StringUtils.isAnyBlank(visits.getName(), visits.getPhone())) {
            throw bad("请填写访客姓名和手机号");
        }
        // Start and end are required and the start must be strictly earlier; equal times are
        // rejected.
        if (visits.getStarttime() == null || visits.getEndtime() == null || !visits.getStarttime().before(visits.getEndtime())) {
            throw bad("请填写来访时间，离开时间须晚于来访时间");
        }
        // When the host is also the creator, the can_visit condition below is skipped (eq with a
        // false condition adds nothing), so staff can register their own visitors even when
        // can_visit is not 1.
        boolean own = Objects.equals(visits.getMemberId(), visits.getCreateMemberId());
        // The host must be an internal member with normal status who is on duty.
        if (visits.getMemberId() == null || memberMapper.selectCount(new QueryWrapper<Member>().eq("id", visits.getMemberId())
                .eq("type", MEMBER_INTERNAL).eq("status", MEMBER_NORMAL).eq("work_status", WORK_ON).eq(!own, "can_visit", 1)) == 0) {
            throw bad("被访人不存在或不可被拜访");
        }
        // Registering the visitor comes before the insert, so a frozen or blacklisted visitor
        // stops the submission before any visit row is written.
        visitor(visits);
        visits.setType(visits.getType() == null ? VISIT_ORDINARY : visits.getType());
        visits.setReceptMemberId(visits.getReceptMemberId() == null ? visits.getMemberId() : visits.getReceptMemberId());
        // The id is cleared so create always inserts a new row, and the status fields are reset so
        // a caller cannot submit a visit that is already approved, checked in or pushed.
        visits.setId(null);
        visits.setStatus(VISIT_WAIT);
        visits.setLevelStatus(null);
        visits.setHkStatus(null);
        Integer id = create(visits);
        // The approval starts after the insert, so the visit already has its id when
        // ApproveService receives it.
        approveService.start(visits, templType);
        return id;
    }

    /** 访客记为访客人员（按手机号新增或更新）；冻结或拉黑的不能预约 */
    private void visitor(Visits visits) {
        // Visitors are matched by phone among MEMBER_VISITOR members only; if several share a
        // phone, whichever row the query returns first is used.
        Member known = memberMapper.selectOne(new QueryWrapper<Member>().eq("type", MEMBER_VISITOR).eq("phone", visits.getPhone()).last("limit 1"));
        if (known != null && !equalsInteger(known.getStatus(), MEMBER_NORMAL)) {
            throw bad("访客已被冻结或拉黑，不能预约");
        }
        // A fresh Member is built from the visit's details and either inserted or applied to the
        // known member's id, so the stored visitor takes the latest name, id card, face image and
        // openid.
        Member member = new Member();
        member.setType(MEMBER_VISITOR);
        member.setName(visits.getName());
        member.setPhone(visits.getPhone());
        member.setIdcardNo(visits.getIdcardNo());
        member.setFaceImg(visits.getFaceImg());
        member.setOpenid(visits.getOpenid());
        if (known == null) {
            memberService.create(member);
        } else {
            member.setId(known.getId());
            memberService.updateById(member);
        }
    }

    private static BusinessException bad(String message) {
        return new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), message);
    }
}

package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.wx.wxPlat.WxPlatNotice;
import com.evlavik.dao.business.ApproveMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.SmsConfigMapper;
import com.evlavik.dao.business.VisitReasonMapper;
import com.evlavik.dao.business.VisitsMapper;
import com.evlavik.dao.business.dto.ApproveDTO;
import com.evlavik.dao.business.model.Approve;
import com.evlavik.dao.business.model.ApproveParam;
import com.evlavik.dao.business.model.ApproveTempl;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.SmsConfig;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.system.NoticesMapper;
import com.evlavik.dao.system.dto.NoticesDTO;
import com.evlavik.dao.system.model.Notices;
import com.evlavik.dao.web.reqeust.VisitRecordDTO;
import com.evlavik.dao.web.response.InternalHomeVO;
import com.evlavik.dao.web.response.VisitRecordVO;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.ApproveService;
import com.evlavik.service.business.ApproveTemplService;
import com.evlavik.service.business.third.EmayService;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import static com.evlavik.core.constants.YwConstants.NOTICE_READ;
import static com.evlavik.core.constants.YwConstants.NOTICE_UNREAD;
import static com.evlavik.core.utils.Constants.*;

@Service
public class ApproveServiceImpl extends BaseServiceImpl<ApproveMapper, Approve> implements ApproveService {

    private static final Logger log = LoggerFactory.getLogger(ApproveServiceImpl.class);

    /**
     * Every Approve query and insert in this class is scoped to this objType, so rows of other
     * object types are never read or changed here.
     */
    private static final int OBJ_VISIT = 0;

    @Autowired
    private VisitsMapper visitsMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private VisitReasonMapper reasonMapper;

    @Autowired
    private ApproveTemplService templService;

    @Autowired
    private NoticesMapper noticesMapper;

    @Autowired
    private SmsConfigMapper smsConfigMapper;

    @Autowired
    private WxPlatNotice wxPlatNotice;

    /**
     * SMS gateway, used only by notifyVisitor and only when an enabled SmsConfig exists for the
     * notice kind.
     */
    @Autowired
    private EmayService emayService;

    /**
     * Transactional, so the approver rows, any visit status change and the notices commit
     * together; a runtime failure partway through rolls all of them back.
     */
    @Override
    @Transactional
    public void start(Visits visit, Integer templType) {
        ApproveTempl query = new ApproveTempl();
        query.setType(templType);
        // With a null type, or no template of that type, params is empty. level then stays 0 and
        // the visit is passed at once.
        ApproveTempl templ = templType == null ? null : templService.findOne(query);
        List<ApproveParam> params = templ == null ? Collections.emptyList() : templ.getParamList();
        // level counts only steps that yield at least one approver, so skipped steps leave no gap.
        // For example, steps giving {}, {5} and {6,7} produce member 5 at level 1 and members 6
        // and 7 at level 2.
        int level = 0;
        for (ApproveParam param : params) {
            // A member named in two steps gets two rows at different levels; duplicates are
            // removed only within one step.
            Set<Integer> approvers = approvers(param, visit);
            level += approvers.isEmpty() ? 0 : 1;
            for (Integer memberId : approvers) {
                Approve row = new Approve();
                row.setObjId(visit.getId());
                row.setObjType(OBJ_VISIT);
                row.setMemberId(memberId);
                row.setLevel(level);
                // Only level 1 starts pending; later levels wait until approved promotes them.
                row.setStatus(level == 1 ? APPROVE_PENDING : APPROVE_WAIT);
                create(row);
            }
        }
        // level 0 means no step produced an approver, e.g. a host-type step where the host
        // submitted the booking themselves.
        if (level == 0) {
            pass(visit);
        } else {
            todo(visit);
        }
    }

    @Override
    @Transactional
    public void approved(ApproveDTO dto) {
        // Any status other than pass or reject, null included, is refused before any row is read.
        boolean passed = equalsInteger(dto.getStatus(), APPROVE_PASS);
        if (!passed && !equalsInteger(dto.getStatus(), APPROVE_REJECT)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择通过或驳回");
        }
        LoginUserInfo user = dto.getLoginUserInfo();
        // A missing id or row, a missing visit or user, a row that is not pending, or a row owned
        // by another member all lead to the same not-allowed error. As a result, one row cannot be
        // decided twice.
        Approve row = dto.getId() == null ? null : mapper.selectById(dto.getId());
        Visits visit = row == null ? null : visitsMapper.selectById(row.getObjId());
        if (visit == null || user == null || !equalsInteger(row.getStatus(), APPROVE_PENDING) || !Objects.equals(row.getMemberId(), user.getMemberId())) {
            throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(), "您不是该申请的当前审批人");
        }
        // The decision is written to the acting row first, so the bulk close below, which matches
        // only pending or waiting rows, leaves this row's pass or reject status alone.
        row.setStatus(dto.getStatus());
        row.setCheckInfo(dto.getCheckInfo());
        row.setCheckDate(new Date());
        row.setLoginUserInfo(user);
        updateById(row);
        // On pass, this closes the co-approvers' pending rows at this level and any open rows
        // below it, while higher waiting levels stay untouched. For example, if 6 passes at level
        // 2, 7's row closes. On reject the level filter is off, so every open row of the visit
        // closes.
        mapper.update(null, new UpdateWrapper<Approve>().set("status", APPROVE_CLOSED).eq("obj_type", OBJ_VISIT).eq("obj_id", row.getObjId())
                .in("status", APPROVE_PENDING, APPROVE_WAIT).le(passed, "level", row.getLevel()));
        readTodos(visit.getId());
        // The next level is looked up only after a pass; limit 1 picks one row just to learn the
        // lowest waiting level.
        Approve next = passed ? mapper.selectOne(new QueryWrapper<Approve>().eq("obj_type", OBJ_VISIT).eq("obj_id", visit.getId())
                .eq("status", APPROVE_WAIT).orderByAsc("level").last("limit 1")) : null;
        if (next != null) {
            // Every waiting row at that level becomes pending, so all its approvers act in
            // parallel and the first decision settles the level.
            mapper.update(null, new UpdateWrapper<Approve>().set("status", APPROVE_PENDING).eq("obj_type", OBJ_VISIT).eq("obj_id", visit.getId())
                    .eq("level", next.getLevel()));
            visit.setStatus(VISIT_APPROVING);
            visitsMapper.updateById(visit);
            todo(visit);
        } else if (passed) {
            pass(visit);
        } else {
            visit.setStatus(VISIT_REJECTED);
            visitsMapper.updateById(visit);
            done(visit, NOTICE_VISIT_REJECT);
        }
    }

    @Override
    public void close(Integer visitId) {
        mapper.update(null, new UpdateWrapper<Approve>().set("status", APPROVE_CLOSED).eq("obj_type", OBJ_VISIT).eq("obj_id", visitId)
                .in("status", APPROVE_PENDING, APPROVE_WAIT));
        readTodos(visitId);
    }

    @Override
    public void notifyVisitor(Visits visit, int kind) {
        // A missing start time becomes an empty string, so the WeChat message and the {time}
        // placeholder are still filled.
        String time = visit.getStarttime() == null ? "" : DateFormatUtils.format(visit.getStarttime(), "yyyy-MM-dd HH:mm");
        // The WeChat message is sent every time; SMS below is extra.
        wxPlatNotice.send(kind, visit.getOpenid(), visit.getName(), time);
        // Only an enabled config (status 0) for this kind counts; limit 1 takes one if several
        // exist, with the choice left to the database.
        SmsConfig sms = smsConfigMapper.selectOne(new QueryWrapper<SmsConfig>().eq("obj_type", kind).eq("status", 0).last("limit 1"));
        if (sms != null && StringUtils.isNotBlank(visit.getPhone())) {
            // Only BusinessException from the gateway is caught and logged, so an SMS failure does
            // not undo the approval step that called this method; other exceptions still
            // propagate.
            try {
                // Placeholders are replaced literally: every {name} becomes the visitor's name and
                // every {time} the formatted start time.
                emayService.sendSms(visit.getPhone(), sms.getContent().replace("{name}", visit.getName()).replace("{time}", time));
            } catch (BusinessException e) {
                log.warn("访客 {} 的短信通知未发出：{}", visit.getId(), e.getMessage());
            }
        }
    }

    @Override
    public InternalHomeVO getHomeDataH5(Integer memberId, Integer isDetail) {
        // Home counts are built for the member alone, since userId is null.
        InternalHomeVO vo = home(memberId, null);
        // With isDetail 1, the first page of up to five of the member's pending approvals is
        // added; queryType is left unset, so records takes its pending branch.
        if (equalsInteger(isDetail, 1)) {
            PageWrap<VisitRecordDTO> wait = new PageWrap<>();
            wait.setCapacity(5);
            wait.setModel(new VisitRecordDTO());
            wait.getModel().setMemberId(memberId);
            vo.setWaitList(records(wait).getRecords());
        }
        return vo;
    }

    @Override
    public InternalHomeVO getHomeDataPC(NoticesDTO dto) {
        // Unlike the H5 version, the PC version passes the user id, so notices addressed to the
        // user also count as unread.
        return home(dto.getMemberId(), dto.getUserId());
    }

    @Override
    public PageData<VisitRecordVO> records(PageWrap<VisitRecordDTO> pageWrap) {
        VisitRecordDTO query = pageWrap.getModel();
        // queryType 1 lists decided rows (pass or reject); any other value lists pending rows
        // only.
        Object[] statuses = equalsInteger(query.getQueryType(), 1) ? new Object[]{APPROVE_PASS, APPROVE_REJECT} : new Object[]{APPROVE_PENDING};
        // The subquery drops rows whose visit is soft-deleted, and the newest approval comes
        // first.
        PageData<VisitRecordVO> page = PageData.from(mapper.selectPage(new Page<>(pageWrap.getPage(), pageWrap.getCapacity()),
                new QueryWrapper<Approve>().eq("obj_type", OBJ_VISIT).eq("member_id", query.getMemberId()).in("status", statuses)
                        .inSql("obj_id", "select id from visits where isdeleted = 0").orderByDesc("id"))
                .convert(row -> {
                    VisitRecordVO vo = new VisitRecordVO();
                    // Each row costs one visit lookup. The approval id and status are set after
                    // the copy, so the copy cannot overwrite them.
                    BeanUtils.copyProperties(visitsMapper.selectById(row.getObjId()), vo);
                    vo.setApproveId(row.getId());
                    vo.setApproveStatus(row.getStatus());
                    return vo;
                }));
        VisitNames.fill(page.getRecords(), memberMapper, reasonMapper);
        return page;
    }

    /**
     * Counts shared by both home screens; closed and waiting rows count as neither waiting nor
     * done.
     */
    private InternalHomeVO home(Integer memberId, Integer userId) {
        InternalHomeVO vo = new InternalHomeVO();
        // Only pending rows count as waiting, so members at later, still-waiting levels see 0
        // until their level opens.
        vo.setWaitNum(mapper.selectCount(new QueryWrapper<Approve>().eq("member_id", memberId).eq("status", APPROVE_PENDING)));
        vo.setDoneNum(mapper.selectCount(new QueryWrapper<Approve>().eq("member_id", memberId).in("status", APPROVE_PASS, APPROVE_REJECT)));
        vo.setSubmitNum(visitsMapper.selectCount(new QueryWrapper<Visits>().eq("create_member_id", memberId)));
        // The and() groups the or inside parentheses, so the unread filter applies to both
        // branches. When userId is null, the or and the user_id condition are switched off and
        // only member_id applies.
        vo.setUnreadNum(noticesMapper.selectCount(new QueryWrapper<Notices>().eq("status", NOTICE_UNREAD)
                .and(mine -> mine.eq("member_id", memberId).or(userId != null).eq(userId != null, "user_id", userId))));
        return vo;
    }

    /** 0 被访人（报备、邀请时被访人即提交人则免审），1 指定人员，2 被访人所在组织的部门负责人 */
    private Set<Integer> approvers(ApproveParam param, Visits visit) {
        // LinkedHashSet drops repeated ids within one step while keeping listed order, so each
        // member gets at most one row per level.
        Set<Integer> approvers = new LinkedHashSet<>();
        // A host-type step where the host is also the creator yields no approver, which removes
        // the step from level numbering.
        if (equalsInteger(param.getType(), APPROVER_HOST) && !Objects.equals(visit.getMemberId(), visit.getCreateMemberId())) {
            approvers.add(visit.getMemberId());
        } else if (equalsInteger(param.getType(), APPROVER_MEMBERS)) {
            // StringUtils.split skips empty tokens, so "5,,7" gives 5 and 7. A non-numeric token
            // throws NumberFormatException, which inside start rolls the whole transaction back.
            for (String id : StringUtils.split(param.getMemberIds(), ',')) {
                approvers.add(Integer.valueOf(id.trim()));
            }
        } else if (equalsInteger(param.getType(), APPROVER_HEAD)) {
            // Heads are members of the host's company with head_status 1, normal status and on
            // duty. Finding none yields an empty set, and the step is skipped.
            Member host = memberMapper.selectById(visit.getMemberId());
            memberMapper.selectList(new QueryWrapper<Member>().eq("company_id", host.getCompanyId()).eq("head_status", 1)
                    .eq("status", MEMBER_NORMAL).eq("work_status", WORK_ON)).forEach(head -> approvers.add(head.getId()));
        }
        return approvers;
    }

    /** 当前级的审批人：任务中心待办与微信提醒 */
    private void todo(Visits visit) {
        String time = DateFormatUtils.format(visit.getStarttime(), "yyyy-MM-dd HH:mm");
        // Reads the pending rows from the database, so all approvers of the current level are
        // covered, including rows made pending by the bulk update in approved.
        for (Approve row : mapper.selectList(new QueryWrapper<Approve>().eq("obj_type", OBJ_VISIT).eq("obj_id", visit.getId()).eq("status", APPROVE_PENDING))) {
            notice(row.getMemberId(), "访客待审批：" + visit.getName() + " " + time, NOTICE_VISIT_APPROVE, visit.getId());
            Member approver = memberMapper.selectById(row.getMemberId());
            // A missing member row passes a null openid on to send.
            wxPlatNotice.send(NOTICE_VISIT_APPROVE, approver == null ? null : approver.getOpenid(), visit.getName(), time);
        }
    }

    private void pass(Visits visit) {
        // The passed status and HK_WAIT are written in one update before anyone is notified.
        visit.setStatus(VISIT_PASSED);
        visit.setHkStatus(HK_WAIT);
        visitsMapper.updateById(visit);
        done(visit, NOTICE_VISIT_PASS);
    }

    /** 审批结束：通知访客，提交的内部人员收到任务中心通知 */
    private void done(Visits visit, int kind) {
        notifyVisitor(visit, kind);
        // Visits with no creating member inform only the visitor.
        if (visit.getCreateMemberId() != null) {
            // The title depends only on whether kind is the pass notice; any other kind reads as
            // not passed.
            notice(visit.getCreateMemberId(), (kind == NOTICE_VISIT_PASS ? "访客预约已通过：" : "访客预约未通过：") + visit.getName(), kind, visit.getId());
        }
    }

    /**
     * Each call inserts one unread row stamped with the current time; readTodos later matches such
     * rows by objType and objId.
     */
    private void notice(Integer memberId, String title, int kind, Integer visitId) {
        Notices notice = new Notices();
        notice.setMemberId(memberId);
        notice.setTitle(title);
        notice.setObjType(kind);
        notice.setObjId(visitId);
        notice.setStatus(NOTICE_UNREAD);
        notice.setCreateDate(new Date());
        noticesMapper.insert(notice);
    }

    private void readTodos(Integer visitId) {
        // Only NOTICE_VISIT_APPROVE notices are marked read here, so pass and reject notices stay
        // unread for the submitter.
        noticesMapper.update(null, new UpdateWrapper<Notices>().set("status", NOTICE_READ).set("edit_date", new Date())
                .eq("obj_type", NOTICE_VISIT_APPROVE).eq("obj_id", visitId).eq("status", NOTICE_UNREAD));
    }
}

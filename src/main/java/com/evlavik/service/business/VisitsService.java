/*
 * Declares the visitor-request workflow. Requests enter through createFk or visitReporting and
 * start approval by template, and approvers act through auditApprove. Later steps cancel a
 * request, resend it to the security platform or mark a visitor as having left. The read side
 * covers detail with the viewer's pending approval, the task center split by queryType, the
 * on-site list and workbench figures for the PC side. Several methods take a member id or a login
 * user, so both the results and the actions allowed depend on who is asking.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.PCWorkPlatformDataVO;
import com.evlavik.dao.business.dto.ResetPasswordDTO;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.web.reqeust.AuditApproveDTO;
import com.evlavik.dao.web.reqeust.VisitRecordDTO;
import com.evlavik.dao.web.response.VisitDetailVO;
import com.evlavik.dao.web.response.VisitRecordVO;
import com.evlavik.service.BaseService;

/**
 * 访客申请，状态见 Constants.VISIT_*；审批流程在 ApproveService
 */
public interface VisitsService extends BaseService<Visits> {

    /**
     * memberId is the viewer, passed alongside the visit id as in getVisitDetail.
     */
    Visits findById(Integer id, Integer memberId);

    /** 在园（level_status 0）的访客，离开时间早的在前，带超时分钟 */
    PageData<Visits> retentionPage(PageWrap<Visits> pageWrap);

    /** 待审批、审批中或已通过且未到访的可取消；已下发海康的先取消平台预约；通知访客 */
    void visitCancel(Integer visitId);

    /**
     * 提交访客申请（校验被访人、时间与访客是否冻结或拉黑，访客记为访客人员），按其类型的模版开始审批；返回主键。
     * approved 为真时不经审批即通过；terminal 0 公众号，1 PC（仅来源不同，流程一样）
     */
    Integer createFk(Visits visits, boolean approved, int terminal);

    /** 内部人员报备自己的访客（访客报备模版，被访人级免审），记下所选停车库 */
    Integer visitReporting(Visits visits);

    /** 凭 10 分钟内发到该手机号的短信验证码，重设用户名为该手机号的系统用户的密码 */
    void resetPassword(ResetPasswordDTO dto);

    /** 海康下发失败的重新待下发 */
    void visitResend(Integer visitId);

    /** memberId：查看人，有其待审批记录时给出 approveId */
    VisitDetailVO getVisitDetail(Integer id, Integer memberId);

    /** queryType 0 待我审批，1 我已审批，2 我提交或拜访我的 */
    PageData<VisitRecordVO> taskCenter(PageWrap<VisitRecordDTO> pageWrap);

    /** 公众号审批，审批人为请求令牌的登录人员 */
    void auditApprove(AuditApproveDTO dto);

    /** 超时访客离园 */
    void visitLevel(Integer visitId);

    /** queryType 1 在园人数，2 近 7 天来访数，3 待我审批，4 超时预警 */
    PCWorkPlatformDataVO getPcWorkPlatformData(Integer queryType, LoginUserInfo user);
}

/*
 * Drives visit approval. start creates the records when a visit is applied for, approved advances
 * them level by level, close ends them on cancellation, and notifyVisitor informs the visitor.
 * records and the two getHomeData methods read these records for the task center lists and counts.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.dto.ApproveDTO;
import com.evlavik.dao.business.model.Approve;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.dao.system.dto.NoticesDTO;
import com.evlavik.dao.web.reqeust.VisitRecordDTO;
import com.evlavik.dao.web.response.InternalHomeVO;
import com.evlavik.dao.web.response.VisitRecordVO;
import com.evlavik.service.BaseService;

/**
 * 访客审批流程，状态见 Constants.VISIT_* 与 APPROVE_*
 */
public interface ApproveService extends BaseService<Approve> {

    /** 当前审批人（登录人员）通过或驳回：通过则转下一级或审批完成（待下发海康），驳回即结束；通知审批人与访客 */
    void approved(ApproveDTO dto);

    /**
     * isDetail selects whether waitList is filled as well as the counts.
     */
    InternalHomeVO getHomeDataH5(Integer memberId, Integer isDetail);

    /** 未读通知按人员或用户 */
    InternalHomeVO getHomeDataPC(NoticesDTO dto);

    /** 新申请按 templType 类型的审批模版生成各级审批记录，通知第一级审批人；无模版、无节点或 templType 为空时即通过 */
    void start(Visits visit, Integer templType);

    /** 取消：未办的审批记录关闭，待办标为已读 */
    void close(Integer visitId);

    /** 按配置向访客发微信模板消息与短信（kind：Constants.NOTICE_VISIT_*）；发送失败不影响业务 */
    void notifyVisitor(Visits visit, int kind);

    /** queryType 0 待我审批，1 我已审批（model.memberId 为审批人），最新的在前 */
    PageData<VisitRecordVO> records(PageWrap<VisitRecordDTO> pageWrap);
}

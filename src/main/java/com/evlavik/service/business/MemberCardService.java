/*
 * Card service: batch loss reporting and its reversal, in a form driven by each card's status and
 * in a form driven by type that also pushes to haikang, plus card refund.
 */
package com.evlavik.service.business;

import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.MemberCard;
import com.evlavik.service.BaseService;

import java.util.List;

public interface MemberCardService extends BaseService<MemberCard> {

    /** 按每张卡的 status 挂失（1）或解挂（0） */
    void updateByIdInBatch(List<MemberCard> cards);

    /** type 0 挂失，1 解挂，并下发海康 */
    void updateByIdInBatch(List<MemberCard> cards, Integer type, LoginUserInfo user);

    /** 退卡：状态 2，并在海康退卡 */
    void updateRefundCard(MemberCard card);
}

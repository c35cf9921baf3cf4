/*
 * Manages access cards tied to members and mirrors each change in HK: opening binds the card, loss
 * and unloss toggle it, and refund or deletion removes it. The local row is written first, and
 * saveHk then stores the HK reply on the card as a done or failed status with a timestamp, so an
 * HK failure never undoes the local change. Cards in returned status are treated as closed: live
 * rejects them and deletion skips the HK call for them.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.CardRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.MemberCardMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.MemberCard;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.MemberCardService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@Service
public class MemberCardServiceImpl extends BaseServiceImpl<MemberCardMapper, MemberCard> implements MemberCardService {

    @Autowired
    private MemberMapper memberMapper;

    /** 开卡：卡号在未退的卡中唯一，人员须存在；在海康绑定到人员 */
    @Override
    public Integer create(MemberCard card) {
        // The member must exist locally, because its HK id is looked up later to bind the card.
        if (StringUtils.isBlank(card.getCode()) || card.getMemberId() == null || memberMapper.selectById(card.getMemberId()) == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请填写卡号并选择人员");
        }
        // Only cards not yet returned count, so a refunded card's number can be issued again.
        if (mapper.selectCount(new QueryWrapper<MemberCard>().eq("code", card.getCode()).ne("status", Constants.CARD_RETURNED)) > 0) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "卡号已被使用");
        }
        card.setStatus(Constants.CARD_NORMAL);
        // The card is stored before the HK call; saveHk then updates the same row with the HK
        // outcome.
        Integer id = super.create(card);
        CardRequest request = request(card);
        // Validity starts today in yyyy-MM-dd form and ends on a fixed date.
        request.setStartDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        request.setEndDate("2037-12-31");
        saveHk(card, HKService.bindCards(request));
        return id;
    }

    @Override
    public void updateByIdInBatch(List<MemberCard> cards) {
        // Each card picks its own action: a requested lost status means loss (type 0), any other
        // status means unloss (type 1). No user is recorded.
        cards.forEach(card -> updateByIdInBatch(Collections.singletonList(card), Constants.equalsInteger(card.getStatus(), Constants.CARD_LOST) ? 0 : 1, null));
    }

    @Override
    public void updateByIdInBatch(List<MemberCard> cards, Integer type, LoginUserInfo user) {
        // Type 0 reports loss; any other value, null included, lifts it.
        boolean loss = Constants.equalsInteger(type, 0);
        for (MemberCard one : cards) {
            // Only the id of each input is used. The stored card is reloaded, and it must exist
            // and not be returned.
            MemberCard card = live(one.getId());
            card.setStatus(loss ? Constants.CARD_LOST : Constants.CARD_NORMAL);
            card.setLoginUserInfo(user);
            saveHk(card, loss ? HKService.lossCards(request(card)) : HKService.unLossCards(request(card)));
        }
    }

    @Override
    public void updateRefundCard(MemberCard param) {
        // Refund is refused for a missing or already returned card.
        MemberCard card = live(param.getId());
        card.setStatus(Constants.CARD_RETURNED);
        card.setLoginUserInfo(param.getLoginUserInfo());
        saveHk(card, HKService.deleteCards(request(card)));
    }

    /** 删除未退的卡时先在海康退卡 */
    @Override
    public void deleteById(Integer id, LoginUserInfo user) {
        MemberCard card = mapper.selectById(id);
        // A returned card was already removed in HK at refund, so only live cards are deleted
        // there. The HK reply is not checked, and the row is deleted either way.
        if (card != null && !Constants.equalsInteger(card.getStatus(), Constants.CARD_RETURNED)) {
            HKService.deleteCards(request(card));
        }
        mapper.deleteById(id);
    }

    @Override
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        ids.forEach(id -> deleteById(id, user));
    }

    @Override
    public PageData<MemberCard> findPage(PageWrap<MemberCard> pageWrap) {
        PageData<MemberCard> page = super.findPage(pageWrap);
        // One member query per record fills the display name; a deleted member leaves it null.
        for (MemberCard card : page.getRecords()) {
            Member member = memberMapper.selectById(card.getMemberId());
            card.setMemberName(member == null ? null : member.getName());
        }
        return page;
    }

    /** 未退的卡：已退的卡不再挂失、解挂或退卡 */
    private MemberCard live(Integer id) {
        MemberCard card = id == null ? null : mapper.selectById(id);
        if (card == null) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "卡片不存在");
        }
        if (Constants.equalsInteger(card.getStatus(), Constants.CARD_RETURNED)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "卡片已退");
        }
        return card;
    }

    private CardRequest request(MemberCard card) {
        Member member = memberMapper.selectById(card.getMemberId());
        CardRequest request = new CardRequest();
        // A card whose member is gone is sent with a null person id.
        request.setCardList(Collections.singletonList(new CardRequest.Card(card.getCode(), member == null ? null : member.getHkId())));
        return request;
    }

    private void saveHk(MemberCard card, BaseResponse<?> answer) {
        card.setHkStatus(HKService.ok(answer) ? Constants.HK_DONE : Constants.HK_FAIL);
        card.setHkDate(new Date());
        // Status and HK fields go out in one update, so callers set the new status before calling.
        super.updateById(card);
    }
}

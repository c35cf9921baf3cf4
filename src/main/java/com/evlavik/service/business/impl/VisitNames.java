/*
 * Static helpers that enrich Visits rows in place. fill looks up each row's member and reason by
 * id and copies their names onto the row. timeOut stamps how many whole minutes have passed since
 * each row's end time. Both return the list they were given, so calls can be chained.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.VisitReasonMapper;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.VisitReason;
import com.evlavik.dao.business.model.Visits;

import java.util.Date;
import java.util.List;

/**
 * 访客申请的被访人、来访事由名称与超时分钟
 */
final class VisitNames {

    private VisitNames() {
    }

    /**
     * Makes two selectById calls per row. A null id or a missing row sets that name to null,
     * overwriting any earlier value.
     */
    static <T extends Visits> List<T> fill(List<T> visits, MemberMapper members, VisitReasonMapper reasons) {
        for (Visits visit : visits) {
            Member member = visit.getMemberId() == null ? null : members.selectById(visit.getMemberId());
            VisitReason reason = visit.getReasonId() == null ? null : reasons.selectById(visit.getReasonId());
            visit.setMemberName(member == null ? null : member.getName());
            visit.setReasonName(reason == null ? null : reason.getName());
        }
        return visits;
    }

    /** 超过离开时间的分钟数，未超时为 0 */
    static <T extends Visits> List<T> timeOut(List<T> visits) {
        long now = new Date().getTime();
        // Integer division drops partial minutes: an endtime 90 seconds ago gives 90000 / 60000 =
        // 1. An endtime still ahead gives a negative difference, which is clamped to 0, and a null
        // endtime also gives 0.
        visits.forEach(visit -> visit.setTimeOut(visit.getEndtime() == null ? 0 : (int) Math.max(0, (now - visit.getEndtime().getTime()) / 60000)));
        return visits;
    }
}

/*
 * Checks the work-desk endpoints: the head and body figures, the overdue list, leaving the site,
 * the task centre counts and the marks that set notices as read. Figures are compared as
 * before/after deltas or against rows the test itself creates, so rows left by other tests do not
 * change the outcome. The first test inserts a visit straight through the mapper. The second
 * builds pending approvals through the real application flow and then reads them as the guard.
 */
package com.evlavik.cloud.visit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.dao.business.model.Visits;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The work desk: member and visit figures, overdue visitors, task-centre heads, notices, the PC figures. */
class StagingTest extends VisitTestBase {

    static final String S = "/cloudService/business/staging/";

    @Test
    void figuresOverdueVisitorsAndTheirLeaving() throws Exception {
        signIn();
        // Read before anything is inserted, so each figure below must rise by exactly one.
        JSONObject before = ok(get(S + "head"));
        Integer host = host("吴工");
        // Status 2, levelStatus 0, starting today and ending in the past: a single row that counts
        // as today's visit, as in the park and as overdue. memberNum rises because of the host()
        // member.
        Visits late = json("{'name':'超时访客','phone':'13400000001','memberId':" + host + ",'status':2,'levelStatus':0,'starttime':'" + LocalDate.now()
                + " 00:00:01','endtime':'2020-01-01 10:00:00','isdeleted':0}").toJavaObject(Visits.class);
        visitsMapper.insert(late);
        JSONObject after = ok(get(S + "head"));
        assertEquals(before.getIntValue("todayVisitNum") + 1, after.getIntValue("todayVisitNum"));
        assertEquals(before.getIntValue("inParkNum") + 1, after.getIntValue("inParkNum"));
        assertEquals(before.getIntValue("memberNum") + 1, after.getIntValue("memberNum"));
        // weekNewNum is keyed by ISO date strings and must include today.
        assertTrue(this.<JSONObject>ok(get(S + "body")).getJSONObject("weekNewNum").containsKey(LocalDate.now().toString()));

        JSONObject overdue = this.<JSONObject>ok(post(S + "timeoutPage", json("{'model':{'memberId':" + host + "}}"))).getJSONArray("records").getJSONObject(0);
        assertTrue(overdue.getIntValue("timeOut") > 0);
        // queryType picks the figure: 1 gives the in-park count, 2 the week counts, 3 the wait
        // count and 4 the overdue list, while 9 is refused.
        JSONObject pc = ok(get(S + "pCWorkPlatformData?queryType=4"));
        assertEquals(late.getId(), pc.getJSONArray("timeoutList").getJSONObject(0).getInteger("id"));
        assertEquals(after.getLongValue("inParkNum"), this.<JSONObject>ok(get(S + "pCWorkPlatformData?queryType=1")).getLongValue("inParkNum"));
        JSONObject week = this.<JSONObject>ok(get(S + "pCWorkPlatformData?queryType=2")).getJSONObject("weekVisitNum");
        assertTrue(week.getIntValue(LocalDate.now().toString()) >= 1);
        assertEquals("查询类型错误", get(S + "pCWorkPlatformData?queryType=9").getString("message"));

        // level ends the stay by setting levelStatus to 1; a second call is refused because the
        // visitor is no longer in the park.
        assertEquals("操作成功", ok(get(S + "level?visitId=" + late.getId())));
        assertEquals(1, (int) visit(late.getId()).getLevelStatus());
        assertEquals("该访客不在园内", get(S + "level?visitId=" + late.getId()).getString("message"));
    }

    @Test
    void taskCentreHeadsNoticesAndMarkingThemRead() throws Exception {
        Integer host = host("郑工"), guard = host("保卫戊");
        // A template with only the guard's node, so both applications wait on the guard.
        template(1, "{'type':1,'memberIds':'" + guard + "'}");
        ok(post(VISITS + "createFk", application(host, "访客子", "13400000002")));
        Integer second = ok(post(VISITS + "createFk", application(host, "访客丑", "13400000003")));
        signInAs(guard);
        JSONObject h5 = ok(get(S + "taskCenterHead?isDetail=1"));
        // Both applications wait, none is done and each one left an unread notice; waitList puts
        // the newer application first.
        assertEquals("2|0|2", h5.getString("waitNum") + "|" + h5.getString("doneNum") + "|" + h5.getString("unreadNum"));
        assertEquals(second, h5.getJSONArray("waitList").getJSONObject(0).getInteger("id"));
        // This notice is keyed by user_id, which is 100 plus the member id as signInAs sets it.
        // The PC head counts it as a third unread notice while waitNum stays 2.
        jdbc.update("insert into notices (user_id, title, obj_type, status, isdeleted) values (?, '工单待处理', 11, 0, 0)", 100 + guard);
        JSONObject pc = ok(post(S + "taskCenterHeadPC", json("{}")));
        assertEquals("2|3", pc.getString("waitNum") + "|" + pc.getString("unreadNum"));
        assertEquals(2, this.<JSONObject>ok(get(S + "pCWorkPlatformData?queryType=3")).getIntValue("waitNum"));

        JSONArray notices = this.<JSONObject>ok(post(S + "taskPage", json("{'model':{'status':0}}"))).getJSONArray("records");
        assertEquals("访客待审批：访客丑 " + TOMORROW + " 09:00", notices.getJSONObject(0).getString("title"));
        // signType 0 marks only the notice named by noticesId, and signType 1 marks all of them.
        ok(get(S + "signRead?signType=0&noticesId=" + notices.getJSONObject(0).getInteger("id")));
        assertEquals(1, this.<JSONObject>ok(post(S + "taskPage", json("{'model':{'status':0}}"))).getIntValue("total"));
        ok(get(S + "signRead?signType=1"));
        assertEquals(0, this.<JSONObject>ok(post(S + "taskPage", json("{'model':{'status':0}}"))).getIntValue("total"));
        // Both notices remain, only read; the one inserted by user_id is not among taskPage's
        // rows.
        assertEquals(2, this.<JSONObject>ok(post(S + "taskPage", json("{'model':{}}"))).getIntValue("total"));
    }
}

/*
 * Tests hazard areas and types, hazard reports, hand-overs, handling and their log through the
 * cloud routes, switching the signed-in member to check who may do what. Before each test, three
 * members are inserted and an area is created with the two safety officers. signInAs replaces the
 * session with one bound to a member id, so the reporter and each officer act as themselves. The
 * plain signIn session is refused hazard creation.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Member;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Hazards: areas and types with their safety officers, reports, handling, hand-overs and their history. */
class HiddenDangerTest extends BaseTest {

    static final String P = "/cloudService/business/";

    @Autowired
    MemberMapper memberMapper;

    /**
     * Set again before each test by areaWithTwoOfficers.
     */
    Integer reporter, officerA, officerB, area;

    Integer member(String name) {
        Member member = new Member();
        member.setName(name);
        memberMapper.insert(member);
        return member.getId();
    }

    /**
     * Deletes the old session's redis key before signing in again, so the previous token stops
     * working. The user id is the member id plus 1000, so member 5 signs in as user 1005 with
     * member id 5. The business:* permission covers every route used here.
     */
    void signInAs(Integer memberId) {
        if (token != null) {
            redisTemplate.delete("token_" + token);
        }
        LoginUserInfo info = new LoginUserInfo();
        info.setId(memberId + 1000);
        info.setMemberId(memberId);
        info.setPermissions(Collections.singletonList("business:*"));
        signIn(info);
    }

    @BeforeEach
    void areaWithTwoOfficers() throws Exception {
        reporter = member("上报人");
        officerA = member("安全员甲");
        officerB = member("安全员乙");
        signIn();
        // memberIds is a comma-joined list with officerA first. A report that names no officer is
        // assigned to officerA, as the page check below shows.
        area = ok(post(P + "hiddenDangerParam/create", JSON.parseObject("{'type':0,'name':'罐区','memberIds':'" + officerA + "," + officerB + "'}")));
    }

    @Test
    void manageAreasTypesAndHistoryWithTheAreaOfficers() throws Exception {
        crud(P + "hiddenDangerParam", JSON.parseObject("{'type':1,'name':'消防','sortnum':1}"), "name", "用电");
        crud(P + "hiddenDangerLog", JSON.parseObject("{'hiddenDangerId':1,'type':0,'content':'补录'}"), "content", "补录2");
        JSONArray officers = ok(post(P + "hiddenDangerParam/findHiddenAreaMemberList", JSON.parseObject("{'id':" + area + "}")));
        assertEquals("安全员甲|安全员乙", officers.getJSONObject(0).getString("name") + "|" + officers.getJSONObject(1).getString("name"));
        JSONArray areas = ok(post(P + "hiddenDangerParam/list", JSON.parseObject("{'type':0,'name':'罐区'}")));
        assertEquals(area, areas.getJSONObject(0).getInteger("id"));

        signInAs(reporter);
        // A reporter may also name the checking officer directly, here officerB.
        crud(P + "hiddenDanger", JSON.parseObject("{'areaId':" + area + ",'content':'消防通道堵塞','checkMemberId':" + officerB + "}"), "content", "消防栓损坏");
    }

    /**
     * Flattens a refused answer to "code:message" so one assertion checks both.
     */
    static String refusal(JSONObject answer) {
        return answer.getString("code") + ":" + answer.getString("message");
    }

    @Test
    void reportHandOverAndHandleAHazardKeepingItsHistory() throws Exception {
        JSONObject report = JSON.parseObject("{'areaId':" + area + ",'content':'罐区阀门渗漏','imgs':'a.jpg'}");
        // The session from setup comes from plain signIn, and it is refused with 4003.
        assertEquals("4003:当前账户无法进行该操作", refusal(post(P + "hiddenDanger/create", report)));

        signInAs(reporter);
        Integer id = ok(post(P + "hiddenDanger/create", report));
        JSONObject page = ok(post(P + "hiddenDanger/page", JSON.parseObject("{'page':1,'capacity':10,'model':{'content':'阀门'}}")));
        JSONObject saved = page.getJSONArray("records").getJSONObject(0);
        // A new report is stored with the reporter as memberId, the area's first officer
        // (officerA) as checker, and status 0.
        assertEquals(id + "|" + reporter + "|" + officerA + "|0", saved.getInteger("id") + "|" + saved.getInteger("memberId") + "|"
                + saved.getInteger("checkMemberId") + "|" + saved.getInteger("status"));
        // Only the assigned officer may handle the hazard, so the reporter is refused.
        assertEquals("4003:您不是该隐患的处理人", refusal(post(P + "hiddenDanger/dealHiddenDanger", JSON.parseObject("{'id':" + id + ",'dealInfo':'已处理'}"))));

        signInAs(officerA);
        // A hand-over must go to another officer of the same area; the reporter is not one.
        assertEquals("4000:请选择该区域的其他安全员", refusal(post(P + "hiddenDanger/transferHiddenDanger", JSON.parseObject("{'id':" + id + ",'checkMemberId':" + reporter + "}"))));
        assertEquals("操作成功", ok(post(P + "hiddenDanger/transferHiddenDanger", JSON.parseObject("{'id':" + id + ",'checkMemberId':" + officerB + "}"))));
        // After the hand-over, officerA is no longer the handler and is refused.
        assertEquals(4003, post(P + "hiddenDanger/dealHiddenDanger", JSON.parseObject("{'id':" + id + ",'dealInfo':'甲处理'}")).getIntValue("code"));

        signInAs(officerB);
        assertEquals("操作成功", ok(post(P + "hiddenDanger/dealHiddenDanger", JSON.parseObject("{'id':" + id + ",'dealInfo':'已更换阀门','dealImgs':'b.jpg'}"))));
        JSONObject dealt = ok(get(P + "hiddenDanger/" + id));
        assertEquals("1|已更换阀门|b.jpg", dealt.getInteger("status") + "|" + dealt.getString("dealInfo") + "|" + dealt.getString("dealImgs"));
        // A handled hazard (status 1) cannot be handled again.
        assertEquals("4000:隐患不存在或已处理", refusal(post(P + "hiddenDanger/dealHiddenDanger", JSON.parseObject("{'id':" + id + ",'dealInfo':'再处理'}"))));

        // Three log entries are kept, newest first: handling (type 1, by officerB), hand-over
        // (type 2, naming the new officer, by officerA) and report (type 0, with the report text,
        // by the reporter).
        JSONArray history = ok(post(P + "hiddenDangerLog/findList", JSON.parseObject("{'hiddenDangerId':" + id + "}")));
        assertEquals(3, history.size());
        assertEquals("1:已更换阀门:" + officerB + "|2:转交给安全员乙:" + officerA + "|0:罐区阀门渗漏:" + reporter,
                line(history.getJSONObject(0)) + "|" + line(history.getJSONObject(1)) + "|" + line(history.getJSONObject(2)));
    }

    static String line(JSONObject log) {
        // Formats a log entry as "type:content:memberId" for the history check.
        return log.getInteger("type") + ":" + log.getString("content") + ":" + log.getInteger("memberId");
    }
}

/*
 * Tests the WeChat pages on the /cloudService/web routes. These cover WeChat sign-in for a staff
 * member and for an unknown visitor, and the visitor's host lookup, visit reasons, application,
 * detail and own list. They also cover the staff pages for inviting a visitor and following the
 * task centre. The WeChat stub maps login codes to openids, and the approval template decides who
 * must act. signInAs, or a null token, switches between approver, host and anonymous visitor.
 */
package com.evlavik.cloud.visit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.dao.business.model.Approve;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The visitor's and the staff's WeChat pages. */
class VisitWebTest extends VisitTestBase {

    @Test
    void weChatSignInOfAStaffMemberAndOfAnUnknownVisitor() throws Exception {
        Integer staff = host("微信员工");
        // The stub turns each code into an openid; the staff code maps to the openid host() gave
        // this member.
        wx.codes.put("code-staff", "o-微信员工");
        wx.codes.put("code-new", "o-unknown");
        // A staff openid signs in: both the answer and the Redis entry token_<token> hold the
        // member id.
        JSONObject signedIn = ok(get(WEB + "wxAuthorize?code=code-staff&source=2"));
        assertEquals(staff, signedIn.getInteger("memberId"));
        assertEquals(staff, json(String.valueOf(redisTemplate.opsForValue().get("token_" + signedIn.getString("token")))).getInteger("memberId"));
        redisTemplate.delete("token_" + signedIn.getString("token"));
        // An openid with no member behind it gets its openid back and no token.
        JSONObject visitor = ok(get(WEB + "wxAuthorize?code=code-new&source=1"));
        assertEquals("o-unknown", visitor.getString("openid"));
        assertNull(visitor.get("token"));
        // ywWxAuthorize fails for the same code, with the invalid code text after the failure
        // prefix.
        assertEquals("微信授权失败：invalid code", get(WEB + "ywWxAuthorize?code=code-new").getString("message"));
    }

    @Test
    void aVisitorFindsTheHostAndReasonsAppliesAndFollowsTheApplication() throws Exception {
        Integer host = host("孙工"), guard = host("保卫丙");
        String phone = memberMapper.selectById(host).getPhone();
        // The host is found by name and phone together; a name alone is refused with code 4000.
        assertEquals(host, this.<JSONArray>ok(post(WEB + "getVisitedMember", json("{'name':'孙工','phone':'" + phone + "'}"))).getJSONObject(0).getInteger("id"));
        assertEquals(4000, post(WEB + "getVisitedMember", json("{'name':'孙工'}")).getIntValue("code"));
        // The reasons are expected to end with the sortnum 1 row followed by the sortnum 2 row, so
        // the last entry is the one sent as reasonId below.
        jdbc.update("insert into visit_reason (name, sortnum, isdeleted) values ('送货', 2, 0), ('面试', 1, 0)");
        JSONArray reasons = ok(post(WEB + "visitReason", null));
        assertEquals("面试", reasons.getJSONObject(reasons.size() - 2).getString("name"));

        template(1, "{'type':1,'memberIds':'" + guard + "'}");
        // Clearing the token sends the application without a session, as a visitor would send it.
        token = null;
        Integer id = ok(post(WEB + "createFk", application(host, "访客辛", "13500000001").fluentPut("reasonId", reasons.getJSONObject(reasons.size() - 1).getInteger("id"))));
        signInAs(guard);
        // The guard, who is the approver of the open level, gets approveId set to that approval
        // row; the host is not an approver and gets none.
        JSONObject detail = ok(get(WEB + "detail?id=" + id));
        assertEquals("孙工|送货|保卫丙", detail.getString("memberName") + "|" + detail.getString("reasonName") + "|"
                + detail.getJSONArray("approveList").getJSONObject(0).getString("memberName"));
        assertEquals(approvals(id).get(0).getId(), detail.getInteger("approveId"));
        signInAs(host);
        assertNull(this.<JSONObject>ok(get(WEB + "detail?id=" + id)).get("approveId"));
        // visitPage lists visits by the openid given; without an openid it is refused with code
        // 4000.
        JSONArray mine = this.<JSONObject>ok(post(WEB + "visitPage", json("{'model':{'openid':'o-13500000001'}}"))).getJSONArray("records");
        assertEquals(1, mine.size());
        assertEquals(4000, post(WEB + "visitPage", json("{'model':{}}")).getIntValue("code"));
    }

    @Test
    void staffInviteAVisitorAndFollowTheirTaskCentre() throws Exception {
        Integer staff = host("周工"), guard = host("保卫丁");
        // Level 1 is a type 0 node for the host, and level 2 is the guard.
        template(1, "{'type':0},{'type':1,'memberIds':'" + guard + "'}");
        signInAs(staff);
        JSONArray people = this.<JSONObject>ok(post(STAFF + "memberList", json("{'model':{'name':'周'}}"))).getJSONArray("records");
        assertEquals(staff, people.getJSONObject(0).getInteger("id"));
        // When the host creates the visit, only the guard's row is made, so the type 0 node is
        // skipped; sourceType is 1.
        Integer invited = ok(post(STAFF + "createVisit", application(staff, "访客壬", "13500000002")));
        List<Approve> rows = approvals(invited);
        assertEquals(1, rows.size());
        assertEquals("1|" + guard, visitsMapper.selectById(invited).getSourceType() + "|" + rows.get(0).getMemberId());

        // This one is filed by the visitor, so its level 1 waits on the staff member.
        Integer applied = ok(post(WEB + "createFk", application(staff, "访客癸", "13500000003")));
        // queryType 0 lists what waits on the signed-in member: 1 here, because the invited visit
        // has no level for the staff member.
        assertEquals(1, this.<JSONObject>ok(post(STAFF + "taskCenter", json("{'model':{'queryType':0}}"))).getIntValue("total"));
        ok(post(STAFF + "auditApprove", json("{'id':" + approvals(applied).get(0).getId() + ",'status':2}")));
        // After passing, queryType 1 shows the visit with approveStatus 2, and queryType 2 counts
        // both visits.
        JSONObject done = this.<JSONObject>ok(post(STAFF + "taskCenter", json("{'model':{'queryType':1}}"))).getJSONArray("records").getJSONObject(0);
        assertEquals(applied + "|2|访客癸", done.getInteger("id") + "|" + done.getInteger("approveStatus") + "|" + done.getString("name"));
        assertEquals(2, this.<JSONObject>ok(post(STAFF + "taskCenter", json("{'model':{'queryType':2}}"))).getIntValue("total"));
        signInAs(guard);
        JSONObject waiting = this.<JSONObject>ok(post(STAFF + "taskCenter", json("{'model':{'queryType':0}}"))).getJSONArray("records").getJSONObject(0);
        // Now the guard's level 2 row is the one waiting, so approveId is that row's id.
        assertEquals(applied + "|" + approvals(applied).get(1).getId(), waiting.getInteger("id") + "|" + waiting.getInteger("approveId"));
    }
}

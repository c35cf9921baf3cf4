/*
 * Covers visit applications through the /business and /cloudService controllers. It tests CRUD
 * with permissions, who is still on site, PC applications and their checks, and staff reporting
 * their own visitor with car parks. It also tests cancelling and re-issuing to the access platform
 * stub, pulling the platform's appointments by date, and the password reset by SMS code. On-site
 * visits and platform states are written straight to the tables so each case starts from a known
 * status. The platform stub keeps its records per kind in maps, which the tests fill and inspect.
 */
package com.evlavik.cloud.visit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.Visits;
import org.apache.shiro.crypto.hash.Sha256Hash;
import org.junit.jupiter.api.Test;
import stubs.HkPlatform;

import java.time.LocalDate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Visit applications through both controllers: CRUD, people on site, PC application and staff reporting, cancel, re-issue, platform pull, password reset. */
class VisitsTest extends VisitTestBase {

    /**
     * Inserts a visit that is already on site: status 2, levelStatus 0, a start in the past and
     * the given end time, which decides whether it is overdue.
     */
    Integer onSite(Integer host, String name, String endtime) {
        Visits visit = json("{'name':'" + name + "','phone':'13600000001','memberId':" + host + ",'status':2,'levelStatus':0,'starttime':'2020-01-01 08:00:00',"
                + "'endtime':'" + endtime + "','isdeleted':0}").toJavaObject(Visits.class);
        visitsMapper.insert(visit);
        return visit.getId();
    }

    @Test
    void manageApplicationsAndSeeWhoIsOnSite() throws Exception {
        signIn();
        crud("/business/visits", json("{'name':'访客甲','phone':'13600000001','status':0}"), "name", "访客乙");
        Integer host = host("王工");
        // The signed-in host holds the five visits permissions that the calls below use.
        signInAs(host, "business:visits:create", "business:visits:query", "business:visits:update", "business:visits:exportExcel", "business:visits:delete");
        // create on this controller sits under cloudService/, so the path is VISITS plus
        // cloudService/create.
        Integer id = ok(post(VISITS + "cloudService/create", json("{'name':'访客丙','phone':'13600000002','memberId':" + host + "}")));
        ok(post(VISITS + "updateById", json("{'id':" + id + ",'companyName':'丙公司'}")));
        // memberName comes from the host's member row; the company name is read from the table to
        // confirm the update.
        assertEquals("王工|丙公司", this.<JSONObject>ok(get(VISITS + id)).getString("memberName") + "|" + visit(id).getCompanyName());
        assertEquals(id, this.<JSONObject>ok(post(VISITS + "page", json("{'model':{'memberId':" + host + "}}"))).getJSONArray("records").getJSONObject(0).getInteger("id"));
        assertExcel(VISITS + "exportExcel", json("{'model':{'memberId':" + host + "}}"));
        ok(get(VISITS + "delete/batch?ids=" + id));
        // After the batch delete, the row can no longer be selected by id.
        assertNull(visit(id));

        // One visit ended in the past and the other ends far in the future.
        Integer late = onSite(host, "超时甲", "2020-01-01 10:00:00"), due = onSite(host, "未超时乙", "2099-01-01 10:00:00");
        for (String url : new String[]{"/business/visits/retentionPage", VISITS + "retentionPage"}) {
            JSONArray rows = this.<JSONObject>ok(post(url, json("{'model':{'memberId':" + host + "}}"))).getJSONArray("records");
            // Both controllers list the overdue visit first with a positive timeOut, and the other
            // visit with 0.
            assertEquals(late + "|" + due, rows.getJSONObject(0).getInteger("id") + "|" + rows.getJSONObject(1).getInteger("id"));
            assertTrue(rows.getJSONObject(0).getIntValue("timeOut") > 0);
            assertEquals(0, rows.getJSONObject(1).getIntValue("timeOut"));
        }
    }

    @Test
    void aPcApplicationIsCheckedAndItsVisitorKept() throws Exception {
        Integer host = host("刘工");
        signIn();
        Integer id = ok(post(VISITS + "createFk", application(host, "访客丁", "13600000003").fluentPut("idcardNo", "320101199001011234")));
        // The PC application is expected to get sourceType 0, status 2 at once, and type 1.
        assertEquals("0|2|1", visit(id).getSourceType() + "|" + visit(id).getStatus() + "|" + visit(id).getType());
        // The visitor is kept as a member row of type 1 with the ID card number that was sent.
        assertEquals("320101199001011234", jdbc.queryForObject("select idcard_no from member where phone = '13600000003' and type = 1", String.class));

        // An end before the 09:00 start is refused; replaceAll drops everything up to the last
        // Chinese comma, so only the final clause is compared.
        assertEquals("离开时间须晚于来访时间", post(VISITS + "createFk", application(host, "访客丁", "13600000003")
                .fluentPut("endtime", TOMORROW + " 08:00:00")).getString("message").replaceAll(".*，", ""));
        // Setting the visitor's member status to 2 makes the next application with this phone be
        // refused.
        memberMapper.update(null, new UpdateWrapper<Member>().set("status", 2).eq("phone", "13600000003").eq("type", 1));
        assertEquals("访客已被冻结或拉黑，不能预约", post(VISITS + "createFk", application(host, "访客丁", "13600000003")).getString("message"));
        // With can_visit set to 0 the host is refused; a new visitor phone keeps the blocked
        // visitor out of this check.
        memberMapper.update(null, new UpdateWrapper<Member>().set("can_visit", 0).eq("id", host));
        assertEquals("被访人不存在或不可被拜访", post(VISITS + "createFk", application(host, "访客庚", "13600000013")).getString("message"));
    }

    @Test
    void staffReportTheirOwnVisitorWithCarParks() throws Exception {
        Integer staff = host("陈工");
        // A type 2 template with a single type 0 node.
        template(2, "{'type':0}");
        signInAs(staff);
        // memberId 0 is sent, yet the visit is tied to the signed-in staff member; two park ids
        // with one car number give two visit_park rows.
        Integer id = ok(post(VISITS + "createVisit", application(0, "访客戊", "13600000004").fluentPut("carNos", "苏A12345").fluentPut("parkIds", new int[]{3, 4})));
        Visits visit = visit(id);
        // memberId and createMemberId are both the staff member, with sourceType 1, status 2 and
        // hkStatus 0, and the staff member gets a passed notice.
        assertEquals(staff + "|" + staff + "|1|2|0", visit.getMemberId() + "|" + visit.getCreateMemberId() + "|" + visit.getSourceType() + "|" + visit.getStatus() + "|" + visit.getHkStatus());
        assertEquals(2, jdbc.queryForObject("select count(*) from visit_park where visit_id = ? and car_no = '苏A12345'", Integer.class, id));
        assertEquals("访客预约已通过：访客戊", jdbc.queryForObject("select title from notices where member_id = ? and obj_id = ?", String.class, staff, id));
    }

    @Test
    void cancelReissueAndPullTheAppointmentsOfADay() throws Exception {
        // hk() gives the platform stub, whose records are kept per kind in maps keyed by id.
        HkPlatform hk = hk();
        Integer host = host("赵工");
        // The host's platform person id, which is matched later through receptionistId.
        jdbc.update("update member set hk_id = 'P-host' where id = ?", host);
        signIn();
        Integer issued = ok(post(VISITS + "createFk", application(host, "访客己", "13600000005")));
        // Marks the visit as issued under platform id A-1, with a matching appointment and a car
        // reservation R-1 tied to it through visit_park.
        jdbc.update("update visits set hk_status = 1, hk_id = 'A-1' where id = ?", issued);
        hk.kind("appointment").put("A-1", json("{'orderId':'A-1','visitStartTime':'" + TOMORROW + "T09:00:00+08:00'}"));
        hk.kind("reservation").put("R-1", json("{'reserveOrderNo':'R-1'}"));
        jdbc.update("insert into visit_park (visit_id, park_id, hk_id) values (?, 3, 'R-1')", issued);
        // Cancel sets status 4, removes both platform records and sends the cancel WeChat message
        // and SMS; a second cancel is then refused.
        ok(get(VISITS + "visitCancel?visitId=" + issued));
        assertEquals(4, (int) visit(issued).getStatus());
        assertFalse(hk.kind("appointment").containsKey("A-1") || hk.kind("reservation").containsKey("R-1"));
        assertEquals("TPL-VISIT-CANCEL|o-13600000005|访客己", lastWx());
        assertEquals("13600000005|访客己您好，您" + TOMORROW + " 09:00的来访预约已取消", lastSms());
        assertEquals("该预约不能取消", get(VISITS + "visitCancel?visitId=" + issued).getString("message"));

        // hk_status 2 is the state that resend accepts; resend resets it to 0, and a second resend
        // is refused.
        jdbc.update("update visits set hk_status = 2 where id = ?", issued);
        ok(get(VISITS + "visitResend?visitId=" + issued));
        assertEquals(0, (int) visit(issued).getHkStatus());
        assertEquals("只有海康下发失败的预约可以重新下发", get(VISITS + "visitResend?visitId=" + issued).getString("message"));

        // The pull date is three days ahead. A-2 names the host through receptionistId, A-4
        // matches the existing visit, and A-3 falls on another day.
        String day = LocalDate.now().plusDays(3).toString();
        hk.kind("appointment").put("A-2", json("{'orderId':'A-2','visitorName':'平台访客','phoneNo':'13600000006','plateNo':'苏B1',"
                + "'visitStartTime':'" + day + "T10:00:00.000+08:00','visitEndTime':'" + day + "T12:00:00.000+08:00','receptionistId':'P-host'}"));
        // The existing visit now carries A-4 and two car numbers, so the pull must match this
        // visit and not add a new row.
        jdbc.update("update visits set hk_id = 'A-4', car_nos = '沪A1657,沪B2657' where id = ?", issued);
        hk.kind("appointment").put("A-4", json("{'orderId':'A-4','visitorName':'改名','plateNo':'沪A1657','visitStartTime':'" + day + "T09:00:00+08:00','receptionistId':'P-x'}"));
        hk.kind("appointment").put("A-3", json("{'orderId':'A-3','visitorName':'别日访客','visitStartTime':'" + TOMORROW + "T10:00:00+08:00'}"));
        // Two pulls of the same day must not duplicate rows.
        for (int i = 0; i < 2; i++) {
            ok(post(VISITS + "syncByDate", json("{'starttime':'" + day + " 00:00:00'}")));
        }
        // Exactly one of A-2 and A-3 is imported, as checked next, and it is A-2: host found
        // through P-host, status 2, hkStatus 1 and sourceType 2.
        Visits pulled = visit(jdbc.queryForObject("select id from visits where hk_id in ('A-2', 'A-3')", Integer.class));
        assertEquals("A-2|平台访客|" + host + "|2|1|2", pulled.getHkId() + "|" + pulled.getName() + "|" + pulled.getMemberId() + "|"
                + pulled.getStatus() + "|" + pulled.getHkStatus() + "|" + pulled.getSourceType());
        assertEquals(1, jdbc.queryForObject("select count(*) from visits where hk_id in ('A-2', 'A-3')", Integer.class));
        Visits kept = visit(issued);
        // The matched visit keeps its name, both car numbers and its host although A-4 differs in
        // all three, and its hkStatus becomes 1.
        assertEquals("访客己|沪A1657,沪B2657|" + host + "|1", kept.getName() + "|" + kept.getCarNos() + "|" + kept.getMemberId() + "|" + kept.getHkStatus());
    }

    @Test
    void resetAPasswordWithTheSmsCode() throws Exception {
        // The user's salt is salt9, and the stored hash is checked against it.
        jdbc.update("insert into system_user (username, password, salt, status, isdeleted) values ('13600000009', 'x', 'salt9', 0, 0)");
        JSONObject reset = json("{'phone':'13600000009','code':'654321','password':'new-pass'}");
        // Without a matching code row, the reset is refused.
        assertEquals("验证码错误或已过期", post(VISITS + "resetPassword", reset).getString("message"));
        // A code row of type 0 for the phone, with status 0, created now.
        jdbc.update("insert into sms_email (type, phone, code, status, create_date) values (0, '13600000009', '654321', 0, now())");
        assertEquals("重置成功", ok(post(VISITS + "resetPassword", reset)));
        // The new password is stored as the hex SHA-256 hash that Shiro's Sha256Hash computes with
        // the user's salt.
        assertEquals(new Sha256Hash("new-pass", "salt9").toHex(), jdbc.queryForObject("select password from system_user where username = '13600000009'", String.class));
    }
}

/*
 * Exercises the approval module over HTTP: CRUD of approval records and nodes on both the
 * /business and /cloudService routes, publishing templates and looking them up by type, and the
 * level-by-level decision on a visit application. Each workflow test creates its own staff with
 * host(), publishes a template with template() and files an application. It then switches identity
 * with signInAs to act as the approver of the current level. Results are read back from the
 * approval rows in level order, the visit row, the notices table and the last WeChat and SMS
 * messages the local stub servers captured.
 */
package com.evlavik.cloud.visit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.dao.business.model.Approve;
import com.evlavik.dao.business.model.Visits;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Approval templates, records and nodes; the approval workflow decided on the PC and on H5. */
class ApproveTest extends VisitTestBase {

    /**
     * Base path of the template controller; appending a type number, as in TEMPL + "1", reads the
     * published template of that type.
     */
    static final String TEMPL = "/cloudService/business/approveTempl/";

    @Test
    void manageApprovalRecordsNodesAndTemplates() throws Exception {
        signIn();
        // The same resource is driven through both the /business and the /cloudService
        // controllers; crud gets a sample body plus a field and the new value to set on it.
        crud("/business/approve", json("{'objId':1,'objType':0,'memberId':3,'level':1,'status':1}"), "checkInfo", "同意");
        crud("/cloudService/business/approve", json("{'objId':2,'objType':0,'memberId':4,'level':1,'status':1}"), "checkInfo", "不同意");
        crud("/business/approveParam", json("{'templId':1,'level':1,'type':1}"), "memberIds", "3,4");
        crud("/cloudService/business/approveParam", json("{'templId':2,'level':2,'type':1}"), "memberIds", "5");
        // create returns the new id, which every later call in this test uses.
        Integer id = ok(post(TEMPL + "create", json("{'type':9,'name':'临时模版'}")));
        ok(post(TEMPL + "updateById", json("{'id':" + id + ",'name':'临时模版二'}")));
        assertEquals("临时模版二", this.<JSONObject>ok(get(TEMPL + "findById/" + id)).getString("name"));
        // Filtering on a part of the new name is expected to list this template first.
        assertEquals(id, this.<JSONObject>ok(post(TEMPL + "page", json("{'model':{'name':'临时'}}"))).getJSONArray("records").getJSONObject(0).getInteger("id"));
        assertExcel(TEMPL + "exportExcel", json("{'model':{'type':9}}"));
        ok(get(TEMPL + "delete/batch?ids=" + id));
        // After the batch delete, reading type 9 gives null, so the by-type lookup no longer sees
        // the deleted template.
        assertNull(ok(get(TEMPL + "9")));
    }

    @Test
    void publishATemplateFindItByTypeAndReadTheConfiguration() throws Exception {
        Integer guard = host("保卫甲");
        // Saving a second template of type 1 is expected to return the first one's id, so
        // publishing a type again reuses its row.
        Integer first = template(1, "{'type':1,'memberIds':'" + guard + "'}");
        assertEquals(first, template(1, "{'type':0},{'type':1,'memberIds':'" + guard + "'}"));
        JSONObject found = ok(get(TEMPL + "1"));
        assertEquals(first, found.getInteger("id"));
        // Nodes keep their listed order and take their levels from it. The type 0 node reads back
        // as level 1 and the guard's type 1 node as level 2, and its memberIds are shown as the
        // guard's name in memberNames.
        assertEquals("0|1|1|2|保卫甲", found.getJSONArray("paramList").getJSONObject(0).getString("type") + "|"
                + found.getJSONArray("paramList").getJSONObject(0).getString("level") + "|" + found.getJSONArray("paramList").getJSONObject(1).getString("type")
                + "|" + found.getJSONArray("paramList").getJSONObject(1).getString("level") + "|" + found.getJSONArray("paramList").getJSONObject(1).getString("memberNames"));
        // Both data endpoints are checked; the last entry of templList is expected to carry the
        // two nodes saved above.
        for (String url : new String[]{"/business/approveParam/getApproveParamData", "/cloudService/business/approveParam/getApproveParamData"}) {
            JSONArray templs = this.<JSONObject>ok(get(url)).getJSONArray("templList");
            assertEquals(2, templs.getJSONObject(templs.size() - 1).getJSONArray("paramList").size());
        }
        // A type 1 node without memberIds is refused, and the message names the level, which is 1
        // here.
        assertEquals("请配置第1级审批人", post(TEMPL + "save", json("{'type':2,'paramList':[{'type':1}]}")).getString("message"));
    }

    @Test
    void eachLevelDecidesInTurnAndTheLastPassIssuesTheVisit() throws Exception {
        Integer host = host("张经理"), guard = host("保卫乙");
        // Level 1 is a type 0 node and level 2 names the guard; the rows below show the type 0
        // node resolving to the visit's host.
        template(1, "{'type':0},{'type':1,'memberIds':'" + guard + "'}");
        Integer visit = ok(post(WEB + "createFk", application(host, "访客甲", "13700000001")));
        List<Approve> rows = approvals(visit);
        // Only the first level starts active: level 1 has status 1 with the host, while level 2
        // waits at status 0 with the guard.
        assertEquals("1:1:" + host + ",2:0:" + guard, rows.get(0).getLevel() + ":" + rows.get(0).getStatus() + ":" + rows.get(0).getMemberId()
                + "," + rows.get(1).getLevel() + ":" + rows.get(1).getStatus() + ":" + rows.get(1).getMemberId());
        // host() sets openid o-<name>, so the WeChat message goes to the host.
        assertEquals("TPL-VISIT-APPROVE|o-张经理|访客甲", lastWx());

        signInAs(guard, "business:approve:create");
        // The guard is refused with code 4003 while level 1 is still open, even though it holds
        // the create permission.
        JSONObject refused = post("/cloudService/business/approve/approved", json("{'id':" + rows.get(1).getId() + ",'status':2}"));
        assertEquals("4003:您不是该申请的当前审批人", refused.getString("code") + ":" + refused.getString("message"));

        signInAs(host);
        // Passing level 1 with status 2 on the staff H5 route moves the visit to status 1, marks
        // that row 2 and opens level 2 at status 1.
        assertEquals("操作成功", ok(post(STAFF + "auditApprove", json("{'id':" + rows.get(0).getId() + ",'status':2,'checkInfo':'同意'}"))));
        assertEquals(1, (int) visit(visit).getStatus());
        assertEquals("2|1", approvals(visit).get(0).getStatus() + "|" + approvals(visit).get(1).getStatus());
        assertEquals("TPL-VISIT-APPROVE|o-保卫乙|访客甲", lastWx());
        // The approver who has just become active gets one unread (status 0) notice for this
        // visit.
        assertEquals(1, jdbc.queryForObject("select count(*) from notices where member_id = ? and obj_id = ? and status = 0", Integer.class, guard, visit));

        signInAs(guard, "business:approve:create");
        assertEquals("操作成功", ok(post("/cloudService/business/approve/approved", json("{'id':" + rows.get(1).getId() + ",'status':2,'checkInfo':'可以'}"))));
        Visits passed = visit(visit);
        // Passing the last level leaves the visit at status 2 with hkStatus 0, the same pair an
        // application gets when it needs no approval.
        assertEquals("2|0", passed.getStatus() + "|" + passed.getHkStatus());
        // The openid and phone come from application(): o-<phone> and the phone itself, and the
        // time in the SMS is the 09:00 start on TOMORROW.
        assertEquals("TPL-VISIT-PASS|o-13700000001|访客甲", lastWx());
        assertEquals("13700000001|访客甲您好，您" + TOMORROW + " 09:00的来访预约已通过", lastSms());
        // Once the visit passes, no unread notice of obj_type 1 is left for it.
        assertEquals(0, jdbc.queryForObject("select count(*) from notices where obj_id = ? and obj_type = 1 and status = 0", Integer.class, visit));
    }

    @Test
    void aRejectEndsTheApplicationAndWithoutATemplateItPassesAtOnce() throws Exception {
        // This member has headStatus 1 and the same companyId 7 that host() gives; the first row
        // below is expected to name it, so the type 2 node resolves to this head.
        Integer host = host("李主任"), head = member("{'name':'部长','phone':'13900009999','type':2,'status':0,'workStatus':0,'companyId':7,'headStatus':1,'isdeleted':0}");
        template(0, "{'type':2},{'type':0}");
        // Sets the SMS config of obj_type 3 to status 1 and takes the message count next; the
        // reject must leave that count unchanged.
        jdbc.update("update sms_config set status = 1 where obj_type = 3");
        int sms = emay.messages.size();
        // A type 0 application, matching the type 0 template just published.
        JSONObject labour = application(host, "劳务乙", "13700000002").fluentPut("type", 0);
        Integer visit = ok(post(VISITS + "createFk", labour));
        List<Approve> rows = approvals(visit);
        assertEquals(head, rows.get(0).getMemberId());
        signInAs(head);
        // Only pass (2) or reject (3) is accepted; 5 gets the message asking to choose pass or
        // reject.
        JSONObject wrong = post(STAFF + "auditApprove", json("{'id':" + rows.get(0).getId() + ",'status':5}"));
        assertEquals("请选择通过或驳回", wrong.getString("message"));
        ok(post(STAFF + "auditApprove", json("{'id':" + rows.get(0).getId() + ",'status':3,'checkInfo':'资料不全'}")));
        // A reject at level 1 ends the whole application: the visit and that row go to status 3,
        // and the untouched level 2 row is closed with status 4.
        assertEquals("3|3|4", visit(visit).getStatus() + "|" + approvals(visit).get(0).getStatus() + "|" + approvals(visit).get(1).getStatus());
        assertEquals("TPL-VISIT-REJECT|o-13700000002|劳务乙", lastWx());
        assertEquals(sms, emay.messages.size());

        // No template of type 5 is published here, so the visit passes at once with status 2,
        // hkStatus 0 and no approval rows.
        Integer free = ok(post(VISITS + "createFk", application(host, "访客丙", "13700000003").fluentPut("type", 5)));
        assertEquals("2|0", visit(free).getStatus() + "|" + visit(free).getHkStatus());
        assertEquals(0, approvals(free).size());
    }
}

/*
 * Checks the problem and work-order routes by posting to them and reading the stored records back.
 * A signed-in handler either closes a problem or turns it into a work order that copies its text,
 * and the problem and the order are linked both ways. Orders move from created to dispatched to
 * dealt, and only the user an order was dispatched to may deal it. Each signIn replaces the
 * identity used by the requests that follow, so the order of sign-ins in a test decides who acts.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.core.model.LoginUserInfo;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Problems reported by anyone, handled or turned into work orders; work orders dispatched and dealt with. */
class YwWorkorderTest extends YwTestBase {

    @Test
    void manageProblemsAndWorkorders() throws Exception {
        signIn();
        crud(P + "ywProblem", JSON.parseObject("{'title':'路灯不亮','location':'北门'}"), "title", "井盖破损");
        crud(P + "ywWorkorder", JSON.parseObject("{'title':'更换灯泡','location':'北门'}"), "title", "修补井盖");
    }

    @Test
    void anyoneReportsAProblemThatIsThenClosedOrTurnedIntoAWorkorder() throws Exception {
        // Created before signIn. The status 2 sent here is not kept, as the read-back showing 0
        // proves.
        Integer problem = ok(post(P + "ywProblem/create", JSON.parseObject("{'title':'电梯异响','content':'3号梯','location':'A栋','name':'张三','phone':'13900000000','status':2}")));
        Integer other = ok(post(P + "ywProblem/create", JSON.parseObject("{'title':'门禁失灵','location':'B栋'}")));
        signIn();
        assertEquals(0, find("ywProblem", problem).getIntValue("status"));

        // dealType 1 sets status and dealType to 1, records the signed-in user 1 as dealUserId,
        // and links the new order through workorderId.
        ok(post(P + "ywProblem/editProblem", JSON.parseObject("{'id':" + problem + ",'dealType':1,'dealInfo':'转维修'}")));
        JSONObject handled = find("ywProblem", problem);
        assertEquals("1/1/1", handled.getIntValue("status") + "/" + handled.getIntValue("dealType") + "/" + handled.getIntValue("dealUserId"));
        JSONObject order = find("ywWorkorder", handled.getInteger("workorderId"));
        // The copied order has origin 1 and status 0 and points back through problemId.
        // getByWorkorderId then follows that link the other way.
        assertEquals("电梯异响/3号梯/A栋/1/0/" + problem, order.getString("title") + "/" + order.getString("content") + "/" + order.getString("location")
                + "/" + order.getIntValue("origin") + "/" + order.getIntValue("status") + "/" + order.getInteger("problemId"));
        assertTrue(order.getString("code").startsWith("GD"));
        assertEquals(problem, this.<JSONObject>ok(get(P + "ywProblem/getByWorkorderId?workorderId=" + order.getInteger("id"))).getInteger("id"));

        // dealType 0 closes the problem without an order, giving status 2. Editing that problem
        // again is refused with 4000.
        ok(post(P + "ywProblem/editProblem", JSON.parseObject("{'id':" + other + ",'dealType':0,'dealInfo':'已复位'}")));
        assertEquals(2, find("ywProblem", other).getIntValue("status"));
        assertEquals(4000, post(P + "ywProblem/editProblem", JSON.parseObject("{'id':" + other + ",'dealType':1}")).getIntValue("code"));
        // A user holding only the query permission gets 4003.
        signIn("business:ywproblem:query");
        assertEquals(4003, post(P + "ywProblem/editProblem", JSON.parseObject("{'id':" + problem + ",'dealType':0}")).getIntValue("code"));
    }

    @Test
    void workordersAreDispatchedDealtByTheDealerAndCounted() throws Exception {
        site();
        // The origin and status sent here are overridden, so the stored order reads 0/0.
        Integer order = create("ywWorkorder", "{'title':'空调漏水','projectId':" + project + ",'origin':1,'status':2}");
        create("ywWorkorder", "{'title':'地面积水','projectId':" + project + "}");
        JSONObject created = find("ywWorkorder", order);
        assertEquals("0/0", created.getIntValue("origin") + "/" + created.getIntValue("status"));
        // Dealing an order before it is dispatched is refused with 4000.
        assertEquals(4000, post(P + "ywWorkorder/dealOrder", JSON.parseObject("{'id':" + order + ",'dealInfo':'未分派'}")).getIntValue("code"));

        ok(post(P + "ywWorkorder/dispatchOrder", JSON.parseObject("{'id':" + order + ",'dealUserId':1,'dispatchInfo':'尽快'}")));
        JSONObject dispatched = find("ywWorkorder", order);
        assertEquals("1/1/尽快", dispatched.getIntValue("status") + "/" + dispatched.getIntValue("dealUserId") + "/" + dispatched.getString("dispatchInfo"));
        assertNotNull(dispatched.getString("dispatchDate"));

        // User 2 holds every business permission yet gets 4003, because the order was dispatched
        // to user 1.
        LoginUserInfo other = new LoginUserInfo();
        other.setId(2);
        other.setPermissions(Arrays.asList("business:*"));
        signIn(other);
        assertEquals(4003, post(P + "ywWorkorder/dealOrder", JSON.parseObject("{'id':" + order + ",'dealInfo':'代办'}")).getIntValue("code"));
        signIn();
        ok(post(P + "ywWorkorder/dealOrder", JSON.parseObject("{'id':" + order + ",'dealInfo':'已更换密封圈','dealImgurl':'done.jpg'}")));
        JSONObject dealt = find("ywWorkorder", order);
        assertEquals("2/已更换密封圈/done.jpg", dealt.getIntValue("status") + "/" + dealt.getString("dealInfo") + "/" + dealt.getString("dealImgurl"));

        // The project has two orders: the second still waits for dispatch, none waits to be dealt,
        // and the dealt one is done.
        assertEquals(JSON.parseObject("{'total':2,'waitDispatchNum':1,'waitDealNum':0,'doneNum':1}"),
                ok(post(P + "ywWorkorder/getDataVO", JSON.parseObject("{'projectId':" + project + "}"))));
        // A dealt order cannot be dispatched again.
        assertEquals(4000, post(P + "ywWorkorder/dispatchOrder", JSON.parseObject("{'id':" + order + ",'dealUserId':1}")).getIntValue("code"));
    }

    @Test
    void deletingDispatchedWorkordersClosesTheirToDos() throws Exception {
        signIn();
        Integer one = create("ywWorkorder", "{'title':'灯不亮'}"), two = create("ywWorkorder", "{'title':'门坏了'}");
        for (Integer order : new Integer[]{one, two}) {
            ok(post(P + "ywWorkorder/dispatchOrder", JSON.parseObject("{'id':" + order + ",'dealUserId':1}")));
        }
        // The single delete route and the batch delete route each get one dispatched order, so
        // both must close its to-do.
        ok(get(P + "ywWorkorder/delete/" + one));
        ok(get(P + "ywWorkorder/delete/batch?ids=" + two));
        for (Integer order : new Integer[]{one, two}) {
            // No open notice with objType 11 may remain for either order.
            assertEquals(0, this.<JSONObject>ok(post(P + "ywWorkDesk/myNoticesH5", JSON.parseObject("{'page':1,'capacity':9,'model':{'status':0,'objType':11,'objId':" + order + "}}"))).getIntValue("total"));
        }
    }
}

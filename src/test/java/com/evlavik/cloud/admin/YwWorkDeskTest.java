/*
 * Checks the quick-menu module routes and the work desk. It covers the counts before and after
 * creating work orders, a problem and a patrol task, the signed-in user's to-dos and month
 * schedule, and how saving a personal menu replaces the default. The to-do test borrows
 * YwPatrolTest.time() for the task times.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Quick-menu modules and the work desk: menus, schedule, to-do counts and to-dos. */
class YwWorkDeskTest extends YwTestBase {

    static final String DESK = P + "ywWorkDesk/";

    /**
     * Module names, joined in the order the server returned them.
     */
    String names(JSONArray modules) {
        return modules.stream().map(m -> ((JSONObject) m).getString("name")).collect(Collectors.joining(","));
    }

    @Test
    void manageQuickMenuModules() throws Exception {
        signIn();
        crud("/cloudService/business/ywQuickModel", JSON.parseObject("{'name':'合同台账','url':'/yw/contract','sortnum':9,'isDefault':0}"), "name", "账单台账");
        // Signing in with only the query permission makes create fail with 4003.
        signIn("business:ywquickmodel:query");
        assertEquals(4003, post("/cloudService/business/ywQuickModel/create", JSON.parseObject("{'name':'无权'}")).getIntValue("code"));
    }

    @Test
    void myQuickMenuIsTheDefaultUntilISaveMine() throws Exception {
        signIn();
        assertEquals("工单管理,巡检任务,问题上报,出入库", names(ok(get(DESK + "getYwQuickList"))));
        // The saved list comes back in the order of the ids sent, 5 then 1, and the default list
        // stays unchanged. Saving again replaces the whole list.
        assertEquals("操作成功", ok(post(DESK + "updMyYwQuickModel", Arrays.asList(5, 1))));
        assertEquals("设备台账,工单管理", names(ok(get(DESK + "getYwQuickList"))));
        assertEquals("工单管理,巡检任务,问题上报,出入库", names(ok(get(DESK + "getDefaultYwQuickList"))));
        ok(post(DESK + "updMyYwQuickModel", Arrays.asList(3)));
        assertEquals("问题上报", names(ok(get(DESK + "getYwQuickList"))));
    }

    @Test
    void dispatchesAndPatrolTasksBecomeMyToDosAndScheduleAndAreCounted() throws Exception {
        signIn();
        JSONObject before = ok(get(DESK + "workDeskData"));
        Integer order = create("ywWorkorder", "{'title':'灯不亮'}");
        create("ywWorkorder", "{'title':'门坏了'}");
        ok(post(P + "ywProblem/create", JSON.parseObject("{'title':'漏水'}")));
        // Only the first of the two orders is dispatched, to user 1, so each count below rises by
        // exactly one.
        ok(post(P + "ywWorkorder/dispatchOrder", JSON.parseObject("{'id':" + order + ",'dealUserId':1}")));
        LocalDateTime tomorrow = today.plusDays(1).atTime(9, 0);
        Integer task = create("ywPatrolTask", "{'name':'明日巡检','userId':1,'startDate':'" + YwPatrolTest.time(tomorrow) + "','endDate':'" + YwPatrolTest.time(tomorrow.plusHours(2)) + "'}");

        JSONObject counts = ok(get(DESK + "workDeskData"));
        for (String field : new String[]{"workorderWaitDispatch", "workorderWaitDeal", "patrolTaskNum", "problemWaitNum"}) {
            assertEquals(before.getLongValue(field) + 1, counts.getLongValue(field), field);
        }

        JSONArray todos = this.<JSONObject>ok(post(DESK + "myNoticesH5", JSON.parseObject("{'page':1,'capacity':10,'model':{'status':0}}"))).getJSONArray("records");
        // Only the patrol task (type 12) and the dispatched order (type 11) become to-dos, the
        // task listed first. The undispatched order and the problem do not appear.
        assertEquals("12:" + task + ",11:" + order, todos.stream().map(n -> ((JSONObject) n).getString("objType") + ":" + ((JSONObject) n).getString("objId"))
                .collect(Collectors.joining(",")));
        // yearMonth is the first seven characters of the ISO date, that is, the year and month
        // joined by a dash.
        JSONArray month = ok(get(DESK + "getMonthNotices?yearMonth=" + tomorrow.toLocalDate().toString().substring(0, 7)));
        JSONObject day = month.stream().map(d -> (JSONObject) d).filter(d -> d.getString("day").equals(tomorrow.toLocalDate().toString())).findFirst().orElseThrow();
        assertEquals("1:巡检任务：明日巡检", day.getIntValue("num") + ":" + day.getJSONArray("noticesList").getJSONObject(0).getString("title"));

        ok(post(P + "ywWorkorder/dealOrder", JSON.parseObject("{'id':" + order + ",'dealInfo':'已修'}")));
        ok(get(P + "ywPatrolTask/taskCancel?id=" + task));
        // Dealing the order and cancelling the task clear both to-dos, and a month written with a
        // slash is refused.
        assertEquals(0, this.<JSONObject>ok(post(DESK + "myNoticesH5", JSON.parseObject("{'page':1,'capacity':10,'model':{'status':0}}"))).getIntValue("total"));
        assertEquals(4000, get(DESK + "getMonthNotices?yearMonth=2024/05").getIntValue("code"));
    }
}

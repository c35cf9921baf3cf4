/*
 * Tests the dock record endpoints through HTTP. The first test runs a CRUD pass over nine record
 * kinds. The second builds a WMS notice whose lines decide whether the job's WMS work counts as
 * finished. The third checks the permission codes on the WMS and warning routes. The WMS_JOB and
 * WMS_DETAIL paths are shared by the tests. The permission test calls first without signing in and
 * then signs in with only two query permissions.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The dock records: events, logs, queue, LED/broadcast log, call logs, warnings, WMS notices and their lines. */
class PlatformRecordsTest extends BaseTest {

    static final String WMS_JOB = "/cloudService/business/platformWmsJob";

    static final String WMS_DETAIL = "/cloudService/business/platformWmsDetail";

    @Test
    void manageTheDockRecords() throws Exception {
        signIn();
        // Each call passes the route, a create body, the field to change and its new value.
        crud("/cloudService/business/platformEvent", JSON.parseObject("{\"eventType\":\"arrive\",\"carCodeFront\":\"沪A1\",\"hkPlatformId\":\"P1\"}"), "eventType", "leave");
        crud("/cloudService/business/platformLog", JSON.parseObject("{\"jobId\":1,\"objType\":3,\"content\":\"叫号\",\"beforeStatus\":2,\"afterStatus\":3}"), "content", "过号");
        crud("/cloudService/business/platformQueue", JSON.parseObject("{\"jobId\":1,\"platformId\":2,\"signNum\":8101}"), "signNum", 8102);
        crud("/cloudService/business/platformBroadcastLog", JSON.parseObject("{\"jobId\":1,\"type\":0,\"content\":\"请沪A1到1号月台\"}"), "content", "作业完成");
        crud("/cloudService/business/platformInterfaceLog", JSON.parseObject("{\"name\":\"月台状态\",\"url\":\"/hk/api\",\"success\":0}"), "name", "排队列表");
        crud("/cloudService/business/wmsInterfaceLog", JSON.parseObject("{\"name\":\"inboundNotice\",\"type\":1,\"success\":0}"), "name", "orderPlatformBind");
        crud("/cloudService/business/platformWarnEvent", JSON.parseObject("{\"jobId\":1,\"type\":0,\"content\":\"作业超时\"}"), "content", "入园超时");
        // The notice and detail bodies share the iocode IN001, which the crud calls then change to
        // other values.
        crud(WMS_JOB, JSON.parseObject("{\"iocode\":\"IN001\",\"carryBillCode\":\"B001\",\"type\":0}"), "iocode", "IN002");
        crud(WMS_DETAIL, JSON.parseObject("{\"iocode\":\"IN001\",\"materialCode\":\"M00\",\"materialName\":\"钢卷\",\"ioQty\":3}"), "materialCode", "M01");
    }

    @Test
    void wmsNoticeComesWithItsLinesAndTellsWhenTheyAreDone() throws Exception {
        signIn();
        // The create call returns the new notice id, which both lines reference through wmsJobId.
        // All three rows carry jobId 91, and the finish check is keyed on that id.
        Integer notice = ok(post(WMS_JOB + "/create", JSON.parseObject("{\"iocode\":\"OUT1\",\"carryBillCode\":\"B9\",\"jobId\":91,\"type\":1}")));
        Integer open = ok(post(WMS_DETAIL + "/create", JSON.parseObject("{\"wmsJobId\":" + notice + ",\"jobId\":91,\"materialCode\":\"A\",\"status\":0}")));
        ok(post(WMS_DETAIL + "/create", JSON.parseObject("{\"wmsJobId\":" + notice + ",\"jobId\":91,\"materialCode\":\"B\",\"status\":1}")));

        // Reading the notice by id also returns its two lines under detailList.
        JSONObject found = ok(get(WMS_JOB + "/" + notice));
        assertEquals("OUT1", found.getString("iocode"));
        assertEquals(2, found.getJSONArray("detailList").size());
        // Line A is still at status 0, so the check for job 91 is false. Once A is set to 1, both
        // lines of the job are at status 1 and the check returns true.
        assertFalse(this.<Boolean>ok(get(WMS_DETAIL + "/checkWmsFinish?jobId=91")));
        ok(post(WMS_DETAIL + "/updateById", JSON.parseObject("{\"id\":" + open + ",\"status\":1}")));
        assertTrue(this.<Boolean>ok(get(WMS_DETAIL + "/checkWmsFinish?jobId=91")));
    }

    @Test
    void shiroGuardsTheWmsRoutesAndTheWarnings() throws Exception {
        // An empty model with page 1 and capacity 10 serves as the page request for both routes.
        JSONObject page = JSON.parseObject("{\"page\":1,\"capacity\":10,\"model\":{}}");
        // Without signing in, both page calls answer with code 4001.
        assertEquals(4001, post(WMS_JOB + "/page", page).getIntValue("code"));
        assertEquals(4001, post("/cloudService/business/platformWarnEvent/page", page).getIntValue("code"));
        // With only the two query permissions, both page calls pass. Creating on either route and
        // paging the WMS lines answer with 4003, so each of those needs a permission this user
        // lacks.
        signIn("business:platformwmsjob:query", "business:platformwarnevent:query");
        ok(post(WMS_JOB + "/page", page));
        ok(post("/cloudService/business/platformWarnEvent/page", page));
        assertEquals(4003, post(WMS_JOB + "/create", JSON.parseObject("{\"iocode\":\"X\"}")).getIntValue("code"));
        assertEquals(4003, post(WMS_DETAIL + "/page", page).getIntValue("code"));
        assertEquals(4003, post("/cloudService/business/platformWarnEvent/create", JSON.parseObject("{\"content\":\"x\"}")).getIntValue("code"));
    }
}

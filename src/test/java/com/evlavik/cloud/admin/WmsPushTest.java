/*
 * Exercises the WMS push endpoints and the WMS test routes on top of DockTestBase. Inbound and
 * outbound notices that share a carry bill code join one platform job. That job stays WAIT_CONFIRM
 * when one notice is cancelled and becomes CANCEL once both are. Each push is logged in
 * wms_interface_log with type 1. The second test fills the TmsStub order map and reads it back
 * through the TMS query routes, whose calls are logged with type 0 and a name starting 【TMS】.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.cloud.DockTestBase;
import com.evlavik.dao.business.model.PlatformJob;
import org.junit.jupiter.api.Test;
import stubs.TmsStub;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** WMS pushes its notices in; the test echo routes and the TMS queries. */
class WmsPushTest extends DockTestBase {

    static final String PUSH = "/cloudService/wms/push/";

    static final String TMS = "/cloudService/wms/test/tms/";

    /**
     * Builds a one-notice push body whose bill code and driver phone are fixed, so notices with
     * different iocodes land on the same job and driver.
     */
    static String notice(String iocode) {
        return "{\"data\":[{\"iocode\":\"" + iocode + "\",\"carryBillCode\":\"BILL1\",\"carCodeFront\":\"沪N1\","
                + "\"driverPhone\":\"13600000001\",\"carrierName\":\"顺达\",\"details\":[{\"materialCode\":\"M1\",\"ioQty\":5}]}]}";
    }

    /**
     * Minimal body for the done and cancel actions, which name a notice only by iocode.
     */
    static String action(String iocode) {
        return "{\"data\":[{\"iocode\":\"" + iocode + "\"}]}";
    }

    /**
     * Prepends "select count(*) from " to the given table-and-where text and binds args to its ?
     * marks.
     */
    int count(String sql, Object... args) {
        return jdbc.queryForObject("select count(*) from " + sql, Integer.class, args);
    }

    @Test
    void noticesMakeOrJoinAJobThatTheirCancellationsCancel() throws Exception {
        // A type-3 member with the notices' driverPhone lets the job resolve its driver; its id is
        // read below as max(id).
        jdbc.update("insert into member (name, phone, type, isdeleted) values ('司机', '13600000001', 3, 0)");
        ok(post(PUSH + "inboundNotice", notice("IN1")));
        ok(post(PUSH + "outboundNotice", notice("OUT1")));
        PlatformJob job = platformJobMapper.selectList(null).stream().filter(j -> "BILL1".equals(j.getBillCode())).findFirst().get();
        assertEquals(WAIT_CONFIRM.getKey(), job.getStatus());
        assertEquals(jdbc.queryForObject("select max(id) from member", Integer.class), job.getDriverId());
        // Two WMS rows, one per notice, hang off the one job, while platform_job holds a single
        // row for BILL1.
        assertEquals(2, count("platform_wms_job where job_id = ? and carrier_name = '顺达'", job.getId()));
        assertEquals(1, count("platform_job where bill_code = 'BILL1'"));

        ok(post(PUSH + "doneTask", action("IN1")));
        // Only IN1 is done, and its single detail line gets status 1 and a done date.
        assertEquals(1, count("platform_wms_detail where job_id = ? and status = 1 and done_date is not null", job.getId()));
        ok(post(PUSH + "cancelInbound", action("IN1")));
        assertEquals(WAIT_CONFIRM.getKey(), platformJobMapper.selectById(job.getId()).getStatus());
        ok(post(PUSH + "cancelOutbound", action("OUT1")));
        assertEquals(CANCEL.getKey(), platformJobMapper.selectById(job.getId()).getStatus());
        // Five logged requests carry an iocode: the two notices, doneTask and the two cancels.
        assertEquals(5, count("wms_interface_log where type = 1 and request like '%\"iocode\"%'"));

        // A notice that lacks the bill, car and driver fields is answered with code 500.
        assertEquals(500, post(PUSH + "inboundNotice", "{\"data\":[{\"iocode\":\"X1\"}]}").getIntValue("code"));
        // IN1 was cancelled above, so a second cancel finds no notice, and that failure is still
        // logged with its response.
        assertEquals("通知单不存在：IN1", post(PUSH + "cancelInbound", action("IN1")).getString("message"));
        assertEquals(1, count("wms_interface_log where url = '/wms/push/cancelInbound' and response like '%不存在%'"));
    }

    @Test
    void testEchoesAndTheTmsQueriesThroughTheTms() throws Exception {
        // This echo route is called before signIn in this test.
        assertEquals("success", post("/cloudService/wms/test/push/doneTask", action("ANY")).getString("message"));
        signIn("business:wms:test");
        TmsStub tms = tms();
        tms.orders.put("C1", JSON.parseObject("{\"contractNumber\":\"C1\",\"lockStatus\":1,\"goods\":[{\"name\":\"钢板\"}]}"));
        tms.orders.put("C2", JSON.parseObject("{\"contractNumber\":\"C2\",\"carCodeFront\":\"沪T8\"}"));
        // C3 has no order, so only C1's lock status comes back.
        JSONArray locks = ok(post(TMS + "lockStatusQuery", "{\"contractNumbers\":[\"C1\",\"C3\"]}"));
        assertEquals(1, locks.size());
        assertEquals(1, locks.getJSONObject(0).getIntValue("lockStatus"));
        // orderList matches the stubbed orders on carCodeFront, which only C2 carries.
        JSONArray list = ok(post(TMS + "orderList", "{\"carCodeFront\":\"沪T8\"}"));
        assertEquals("C2", list.getJSONObject(0).getString("contractNumber"));
        JSONObject info = ok(post(TMS + "orderInfo", "{\"contractNumber\":\"C1\"}"));
        assertEquals("钢板", info.getJSONArray("goods").getJSONObject(0).getString("name"));
        // An unknown contract number gives code 404.
        assertEquals(404, post(TMS + "orderInfo", "{\"contractNumber\":\"C3\"}").getIntValue("code"));
        assertEquals(3, count("wms_interface_log where type = 0 and name like '【TMS】%' and success = 0"));
    }
}

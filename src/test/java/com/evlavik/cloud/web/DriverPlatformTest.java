/*
 * Drives the driver-facing routes under DRIVER against the database: each test seeds rows with
 * jdbc and the base class's job and dock helpers, signs a driver in, calls the routes, then checks
 * both the JSON answers and the rows left behind. The booking test follows one booking through
 * apply, edit, page, detail and revoke. The queue test walks a job from confirmation through
 * sign-in to its queue place and the token-less big screen. The timer test runs the time-out
 * checks and expects one warning per late job even when a check runs twice.
 */
package com.evlavik.cloud.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.cloud.DockTestBase;
import com.evlavik.core.model.LoginUserInfo;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The driver's pages: bookings, a WMS job from confirmation to the queue, the big screen, the time-out checks. */
class DriverPlatformTest extends DockTestBase {

    static final String DRIVER = "/cloudService/web/driverPlatform";

    /**
     * Inserts a type 3 member with the given phone and logs in as the highest member id, which is
     * the new row as long as no other insert runs in between; later calls then act as this driver.
     * The id is returned so tests can compare it with driver_id.
     */
    Integer signInDriver(String phone) {
        jdbc.update("insert into member (name, phone, type, isdeleted) values ('司机', ?, 3, 0)", phone);
        LoginUserInfo info = new LoginUserInfo();
        info.setMemberId(jdbc.queryForObject("select max(id) from member", Integer.class));
        info.setMobile(phone);
        signIn(info);
        return info.getMemberId();
    }

    @Test
    void aDriverBooksChangesSeesAndWithdrawsABooking() throws Exception {
        // One reason with a daily limit of 10, read back by max(id) below; the booking JSON stops
        // at totalNum, so each call appends its own count and closing brace.
        jdbc.update("insert into platform_reason (reason, limit_num, status, isdeleted) values ('送钢材', 10, 0, 0)");
        String booking = "\"reasonId\":" + jdbc.queryForObject("select max(id) from platform_reason", Integer.class)
                + ",\"arriveDate\":\"2031-05-06 08:00:00\",\"carCodeFront\":\"沪D1\",\"totalNum\":";
        signInDriver("13700000001");
        JSONArray reasons = ok(get(DRIVER + "/platformReasonList"));
        assertEquals("送钢材", reasons.getJSONObject(reasons.size() - 1).getString("reason"));
        // With nothing booked yet, the surplus for the reason is the full limit of 10.
        assertEquals(10, this.<Number>ok(post(DRIVER + "/checkSurplusNum", "{" + booking + "0}")).intValue());
        Integer id = ok(post(DRIVER + "/apply", "{" + booking + "4}"));
        // Editing the booking from 4 to 10 passes, so the booking's own 4 is not counted against
        // it: 10 fits the limit of 10. The edit to 11 on the next line is refused with a message
        // and no data.
        ok(post(DRIVER + "/applyEdit", "{\"id\":" + id + "," + booking + "10}"));
        assertEquals("超出当日可预约量", post(DRIVER + "/applyEdit", "{\"id\":" + id + "," + booking + "11}").getString("message"));

        // An empty model applies no filter, and the newest booking is expected first in records.
        JSONObject page = ok(post(DRIVER + "/page", "{\"page\":1,\"capacity\":10,\"model\":{}}"));
        assertEquals(id, page.getJSONArray("records").getJSONObject(0).getInteger("id"));
        JSONObject detail = ok(get(DRIVER + "/getDetail?id=" + id));
        // The detail shows the edited count of 10 and the linked job still waiting for sign-in;
        // its jobId is used below to read the job row directly.
        assertEquals(List.of(10, WAIT_SIGN_IN.getKey()), List.of(detail.getInteger("totalNum"), detail.getInteger("jobStatus")));
        // Revoking moves the linked platform_job to CANCEL; a second revoke of the same booking is
        // refused with a message.
        ok(post(DRIVER + "/revoke", "{\"id\":" + id + "}"));
        assertEquals(CANCEL.getKey(), platformJobMapper.selectById(detail.getInteger("jobId")).getStatus());
        assertEquals("预约已撤销", post(DRIVER + "/revoke", "{\"id\":" + id + "}").getString("message"));
    }

    @Test
    void aDriverConfirmsSignsInAndSeesThePlaceInTheQueue() throws Exception {
        Integer memberId = signInDriver("13700000002");
        // Another job, already signed in and waiting for a call, for car 沪Q0; the big-screen order
        // checked at the end depends on this row.
        jdbc.update("update platform_job set sign_num = 0, sign_date = NOW() where id = ?", job(WAIT_CALL, 7, null, "沪Q0"));
        Integer job = job(WAIT_CONFIRM, 7, null, "沪Q1");
        // The job is tied to the driver by driver_phone, the phone used at sign-in; confirmTask is
        // then expected to set driver_id to this member.
        jdbc.update("update platform_job set driver_phone = '13700000002' where id = ?", job);
        // A WMS notice with one material line, linked to the job, so jobDetail lists one WMS job
        // and wmsJobDetail returns its lines.
        jdbc.update("insert into platform_wms_job (job_id, iocode, isdeleted) values (?, 'IN7', 0)", job);
        Integer notice = jdbc.queryForObject("select max(id) from platform_wms_job", Integer.class);
        jdbc.update("insert into platform_wms_detail (wms_job_id, material_name, isdeleted) values (?, '线材', 0)", notice);

        JSONObject home = ok(get(DRIVER + "/driverHome"));
        assertEquals(job, home.getJSONArray("jobList").getJSONObject(0).getInteger("id"));
        String body = "{\"jobId\":" + job + "}";
        // Signing in before confirming is refused, so confirmTask must come before signIn.
        assertEquals("任务待确认，不能签到", post(DRIVER + "/signIn", body).getString("message"));
        ok(post(DRIVER + "/confirmTask", body));
        assertEquals(memberId, platformJobMapper.selectById(job).getDriverId());
        ok(post(DRIVER + "/signIn", body));
        JSONObject place = ok(post(DRIVER + "/lineUpDetail", body));
        // After sign-in the job waits for a call, at place 1 in the queue.
        assertEquals(List.of(WAIT_CALL.getKey(), 1), List.of(place.getInteger("status"), place.getInteger("lineUpNum")));
        assertEquals(1, this.<JSONObject>ok(post(DRIVER + "/jobDetail", body)).getJSONArray("wmsJobList").size());
        JSONObject wmsJob = ok(get(DRIVER + "/wmsJobDetail?id=" + notice));
        assertEquals("线材", wmsJob.getJSONArray("detailList").getJSONObject(0).getString("materialName"));
        // Once a different member is signed in, both the job and its WMS notice answer code 4003.
        signInDriver("13700000003");
        assertEquals(List.of(4003, 4003), List.of(post(DRIVER + "/jobDetail", body).getIntValue("code"), get(DRIVER + "/wmsJobDetail?id=" + notice).getIntValue("code")));

        // With the token cleared the call carries no login, so getLargeScreenData must answer
        // anonymously.
        token = null;
        JSONArray waiting = this.<JSONObject>ok(get(DRIVER + "/getLargeScreenData")).getJSONArray("waitList");
        // Filtering to 沪Q plates drops rows left by other tests; 沪Q0 must come before 沪Q1.
        assertEquals(List.of("沪Q0", "沪Q1"), waiting.stream().map(j -> ((JSONObject) j).getString("carCodeFront")).filter(c -> c.startsWith("沪Q")).toList());
    }

    @Test
    void theTimeOutChecksRaiseWarningsOnce() throws Exception {
        // A work_rate of 30 on the dock, against a start 31 minutes back, is what makes the
        // working job 沪T1 late.
        Integer dock = dock("T1", 2, 0);
        jdbc.update("update platform set work_rate = 30 where id = ?", dock);
        Integer inWait = job(IN_WAIT, 2, null, "沪T2");
        // The same timestamps go to a working job on the dock, an in-wait job with no dock, and a
        // called job on the dock; each is expected to raise one warning: type 0 for 沪T1, 1 for 沪T2
        // and 2 for 沪T3.
        jdbc.update("update platform_job set start_date = NOW() - INTERVAL 31 MINUTE, edit_date = NOW() - INTERVAL 31 MINUTE,"
                + " call_date = NOW() - INTERVAL 16 MINUTE where id in (?, ?, ?)", job(WORKING, 2, dock, "沪T1"), inWait, job(CALLED, 2, dock, "沪T3"));
        // A second called job keeps a fresh call_date, so it must raise no warning.
        job(CALLED, 2, dock, "沪T4");
        // Type 3 runs a second time, yet the assertion below still expects exactly three rows, so
        // a repeated check must not add a duplicate.
        for (int type : new int[] {1, 2, 3, 3}) {
            ok(get(DRIVER + "/testTimer?type=" + type));
        }
        // Rows are limited to this dock and the dockless in-wait job, and concat of type and plate
        // makes each expected entry read as warning type followed by car.
        assertEquals(List.of("0沪T1", "1沪T2", "2沪T3"), jdbc.queryForList("select concat(type, car_code_front) from platform_warn_event"
                + " where platform_id = ? or job_id = ? order by type", String.class, dock, inWait));
    }
}

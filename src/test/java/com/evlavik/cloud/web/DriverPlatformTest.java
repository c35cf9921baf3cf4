package com.evlavik.cloud.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.cloud.DockTestBase;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.model.PlatformJob;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The driver's pages: bookings, a WMS job from confirmation to the queue, the big screen, the time-out checks. */
class DriverPlatformTest extends DockTestBase {

    static final String DRIVER = "/cloudService/web/driverPlatform";

    Integer memberId;

    void signInDriver(String phone) {
        jdbc.update("insert into member (name, phone, type, isdeleted) values ('司机', ?, 3, 0)", phone);
        memberId = jdbc.queryForObject("select max(id) from member", Integer.class);
        LoginUserInfo info = new LoginUserInfo();
        info.setId(2);
        info.setMemberId(memberId);
        info.setMobile(phone);
        signIn(info);
    }

    @Test
    void aDriverBooksChangesSeesAndWithdrawsABooking() throws Exception {
        jdbc.update("insert into platform_reason (reason, group_id, limit_num, status, isdeleted) values ('送钢材', 6, 10, 0, 0)");
        Integer reason = jdbc.queryForObject("select max(id) from platform_reason", Integer.class);
        signInDriver("13700000001");
        JSONArray reasons = ok(get(DRIVER + "/platformReasonList"));
        assertEquals("送钢材", reasons.getJSONObject(reasons.size() - 1).getString("reason"));
        String booking = "\"reasonId\":" + reason + ",\"arriveDate\":\"2031-05-06 08:00:00\",\"carCodeFront\":\"沪D1\",\"totalNum\":";
        assertEquals(10, this.<Number>ok(post(DRIVER + "/checkSurplusNum", JSON.parseObject("{" + booking + "0}"))).intValue());
        Integer id = ok(post(DRIVER + "/apply", JSON.parseObject("{" + booking + "4}")));
        ok(post(DRIVER + "/applyEdit", JSON.parseObject("{\"id\":" + id + "," + booking + "10}")));
        assertEquals("超出当日可预约量", post(DRIVER + "/applyEdit", JSON.parseObject("{\"id\":" + id + "," + booking + "11}")).getString("message"));

        JSONObject page = ok(post(DRIVER + "/page", JSON.parseObject("{\"page\":1,\"capacity\":10,\"model\":{}}")));
        assertEquals(id, page.getJSONArray("records").getJSONObject(0).getInteger("id"));
        JSONObject detail = ok(get(DRIVER + "/getDetail?id=" + id));
        assertEquals(10, detail.getIntValue("totalNum"));
        assertEquals(WAIT_SIGN_IN.getKey(), detail.getInteger("jobStatus"));
        ok(post(DRIVER + "/revoke", JSON.parseObject("{\"id\":" + id + "}")));
        assertEquals(CANCEL.getKey(), platformJobMapper.selectById(detail.getInteger("jobId")).getStatus());
        assertEquals("预约已撤销", post(DRIVER + "/revoke", JSON.parseObject("{\"id\":" + id + "}")).getString("message"));
    }

    @Test
    void aDriverConfirmsSignsInAndSeesThePlaceInTheQueue() throws Exception {
        signInDriver("13700000002");
        PlatformJob ahead = job(WAIT_CALL, 7, null, "沪Q0");
        ahead.setSignNum(0);
        ahead.setSignDate(new Date());
        platformJobMapper.updateById(ahead);
        PlatformJob job = job(WAIT_CONFIRM, 7, null, "沪Q1");
        job.setDriverPhone("13700000002");
        platformJobMapper.updateById(job);
        jdbc.update("insert into platform_wms_job (job_id, iocode, isdeleted) values (?, 'IN7', 0)", job.getId());
        Integer notice = jdbc.queryForObject("select max(id) from platform_wms_job", Integer.class);
        jdbc.update("insert into platform_wms_detail (wms_job_id, material_name, isdeleted) values (?, '线材', 0)", notice);

        JSONObject home = ok(get(DRIVER + "/driverHome"));
        assertEquals(job.getId(), home.getJSONArray("jobList").getJSONObject(0).getInteger("id"));
        String body = "{\"jobId\":" + job.getId() + "}";
        assertEquals("任务待确认，不能签到", post(DRIVER + "/signIn", JSON.parseObject(body)).getString("message"));
        ok(post(DRIVER + "/confirmTask", JSON.parseObject(body)));
        assertEquals(memberId, platformJobMapper.selectById(job.getId()).getDriverId());
        ok(post(DRIVER + "/signIn", JSON.parseObject(body)));
        JSONObject place = ok(post(DRIVER + "/lineUpDetail", JSON.parseObject(body)));
        assertEquals(List.of(WAIT_CALL.getKey(), 1), List.of(place.getInteger("status"), place.getInteger("lineUpNum")));
        assertEquals(1, this.<JSONObject>ok(post(DRIVER + "/jobDetail", JSON.parseObject(body))).getJSONArray("wmsJobList").size());
        JSONObject wmsJob = ok(get(DRIVER + "/wmsJobDetail?id=" + notice));
        assertEquals("线材", wmsJob.getJSONArray("detailList").getJSONObject(0).getString("materialName"));

        token = null;
        JSONObject screen = ok(get(DRIVER + "/getLargeScreenData"));
        assertEquals(List.of("沪Q0", "沪Q1"), screen.getJSONArray("waitList").stream()
                .map(j -> ((JSONObject) j).getString("carCodeFront")).filter(c -> c.startsWith("沪Q")).toList());
    }

    @Test
    void theTimeOutChecksRaiseWarningsOnce() throws Exception {
        Integer dock = dock("T1", 2, 0);
        jdbc.update("update platform set work_rate = 30 where id = ?", dock);
        PlatformJob working = job(WORKING, 2, dock, "沪T1");
        PlatformJob inWait = job(IN_WAIT, 2, null, "沪T2");
        PlatformJob called = job(CALLED, 2, dock, "沪T3");
        jdbc.update("update platform_job set start_date = NOW() - INTERVAL 31 MINUTE, edit_date = NOW() - INTERVAL 31 MINUTE,"
                + " call_date = NOW() - INTERVAL 16 MINUTE where id in (?, ?, ?)", working.getId(), inWait.getId(), called.getId());
        job(CALLED, 2, dock, "沪T4");
        for (int type = 1; type <= 3; type++) {
            ok(get(DRIVER + "/testTimer?type=" + type));
        }
        ok(get(DRIVER + "/testTimer?type=3"));
        List<String> warned = jdbc.queryForList("select concat(type, car_code_front) from platform_warn_event where platform_id = ? or job_id = ? order by type",
                String.class, dock, inWait.getId());
        assertEquals(List.of("0沪T1", "1沪T2", "2沪T3"), warned);
    }
}

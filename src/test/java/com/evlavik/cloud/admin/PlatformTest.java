/*
 * Tests docks and the job life cycle through the admin DOCK routes and the PDA routes. The dock,
 * job and device helpers set up rows, and the hk and wms stubs record the messages that are read
 * back. One test walks a single job from waiting through park entry, call, move, exception, work,
 * finish and authorized leave. Along the way it checks the LED and broadcast texts, the WMS
 * binding and the status log. The other tests cover enabling docks, work statistics, display
 * choice and refused actions.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.cloud.DockTestBase;
import org.junit.jupiter.api.Test;
import stubs.HkPlatform;
import stubs.WmsStub;

import java.util.List;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** Docks and the job life cycle, from the admin pages and the PDA. */
class PlatformTest extends DockTestBase {

    static final String DOCK = "/cloudService/business/platform";

    static final String PDA = "/cloudService/web/pdaPlatform";

    @Test
    void manageDocksAndEnableThemAlsoFromThePda() throws Exception {
        signIn();
        crud(DOCK, JSON.parseObject("{\"name\":\"1号月台\",\"groupId\":3,\"workRate\":30,\"status\":0}"), "name", "2号月台");
        Integer id = dock("3号月台", 3, 0);
        // The status update also carries a new name, but only the status is stored, so the row
        // reads the old name followed by 1.
        ok(post(DOCK + "/updateStatusById", "{\"id\":" + id + ",\"status\":1,\"name\":\"改名\"}"));
        assertEquals("3号月台1", jdbc.queryForObject("select concat(name, status) from platform where id = ?", String.class, id));
        // The PDA route sets the status back to 0.
        ok(post(PDA + "/updPlatformStatus", "{\"id\":" + id + ",\"status\":0}"));
        assertEquals(0, platformMapper.selectById(id).getStatus());
    }

    @Test
    void docksShowTheirWorkStatisticsAndDisplayChoice() throws Exception {
        signIn();
        Integer group = ok(post("/cloudService/business/platformGroup/create", "{\"name\":\"东区\",\"status\":0}"));
        Integer d1 = dock("D1", group, 0);
        Integer d2 = dock("D2", group, 0);
        Integer working = job(WORKING, group, d1, "沪W1");
        // The done job on D2 started 45 minutes ago and finished 15 minutes ago, so 45 − 15 = 30
        // minutes of work, which the report expects as workTimes.
        jdbc.update("update platform_job set start_date = NOW() - INTERVAL 45 MINUTE, done_date = NOW() - INTERVAL 15 MINUTE where id = ?",
                job(DONE, group, d2, "沪W2"));
        // An EXCEPTION job on D2 and a WAIT_CALL job without a dock fill the group's exception and
        // wait lists.
        job(EXCEPTION, group, d2, "沪W3");
        job(WAIT_CALL, group, null, "沪W4");

        // Choosing D2 for display sets isShow to 1 on D2 and leaves it at 0 on D1.
        ok(get(PDA + "/updUserPlatformConfig?ids=" + d2));
        JSONArray docks = ok(get(DOCK + "/listByGroupId?groupId=" + group));
        // D1's job list holds the WORKING job.
        assertEquals(working, docks.getJSONObject(0).getJSONArray("jobList").getJSONObject(0).getInteger("id"));
        assertEquals(List.of(0, 1), List.of(docks.getJSONObject(0).getInteger("isShow"), docks.getJSONObject(1).getInteger("isShow")));
        JSONObject work = ok(get(PDA + "/getPlatformWorkData?platformId=" + d2));
        // D2's work data lists the exception job first.
        assertEquals("沪W3", work.getJSONArray("jobList").getJSONObject(0).getString("carCodeFront"));
        JSONArray mine = ok(post(PDA + "/getPlatformGroupList", "{\"queryType\":1}"));
        assertEquals(d2, mine.getJSONObject(0).getJSONArray("platformList").getJSONObject(0).getInteger("id"));
        JSONObject groupWork = ok(get(DOCK + "/getPlatformGroupWork?platformGroupId=" + group));
        assertEquals("沪W4", groupWork.getJSONArray("waitList").getJSONObject(0).getString("carCodeFront"));
        assertEquals("D2", groupWork.getJSONArray("exceptionList").getJSONObject(0).getString("platformName"));

        // The report rows: D1 has 0 finished jobs, and D2 has 1 finished job with 30 minutes of
        // work.
        JSONArray report = ok(post(DOCK + "/platformWorkReportPage", "{\"groupId\":" + group + ",\"startDate\":\"2020-01-01 00:00:00\"}"));
        assertEquals(List.of(0, 1, 30), List.of(report.getJSONObject(0).getInteger("workNum"), report.getJSONObject(1).getInteger("workNum"),
                report.getJSONObject(1).getInteger("workTimes")));
    }

    @Test
    void aJobGoesThroughItsLifeWithLogsRemindersAndTheWmsBinding() throws Exception {
        signIn();
        HkPlatform hk = hk();
        WmsStub wms = wms();
        Integer d1 = dock("A1", 8, 0);
        Integer d2 = dock("A2", 8, 0);
        device(d1, 1, "LED1");
        device(d1, 2, "AUDIO1");
        device(d2, 1, "LED2");
        Integer job = job(WAIT_CALL, 8, null, "沪L1");
        // Every operation body starts with the job id, and each call either closes it or adds more
        // fields.
        String operate = "{\"jobId\":" + job;

        // The queue page filtered by group 8 and status 2 shows this waiting job first.
        JSONObject queue = ok(post(DOCK + "/platformLineUpPage", "{\"page\":1,\"capacity\":10,\"model\":{\"platformGroupId\":8,\"status\":2}}"));
        assertEquals(job, queue.getJSONArray("records").getJSONObject(0).getInteger("id"));
        // Letting the job into the park sends the same text to LED2 and to AUDIO1.
        ok(post(DOCK + "/platformInPark", operate + "}"));
        assertEquals("请沪L1入园等待", led(hk, "LED2"));
        assertEquals("请沪L1入园等待", hk.kind("broadcast").get("AUDIO1").getString("content"));
        // Calling the job to A1 binds the WMS carry bill B沪L1 to dock name A1.
        ok(post(PDA + "/platformCallNumber", operate + ",\"platformId\":" + d1 + "}"));
        assertEquals("A1", wms.binds.get("B沪L1").getString("platformName"));
        // Moving the job to A2 clears LED1 and shows the transfer text on LED2.
        ok(post(DOCK + "/platformMove", operate + ",\"platformId\":" + d2 + "}"));
        assertEquals("", led(hk, "LED1"));
        assertEquals("请沪L1转至A2作业", led(hk, "LED2"));
        ok(post(PDA + "/platformErr", operate + ",\"reason\":\"叉车故障\"}"));
        // Starting work clears LED2, and finishing then shows the completion text there.
        ok(post(PDA + "/beginWork", operate + "}"));
        assertEquals("", led(hk, "LED2"));
        ok(post(DOCK + "/finishWork", operate + "}"));
        assertEquals("沪L1作业完成", led(hk, "LED2"));
        // powerLevel ends the chain with AUTHED_LEAVE.
        ok(post(DOCK + "/powerLevel", operate + "}"));

        // The job keeps dock A2 from the move through to leaving.
        assertEquals(d2, platformJobMapper.selectById(job).getPlatformId());
        List<Integer> after = jdbc.queryForList("select after_status from platform_log where job_id = ? order by id", Integer.class, job);
        // One log row per step, in order, each holding the status that step moved the job to.
        assertEquals(List.of(IN_WAIT, CALLED, TRANSFERING, EXCEPTION, WORKING, DONE, AUTHED_LEAVE).stream().map(s -> s.getKey()).toList(), after);
        // The exception step logs the reason after a fixed prefix.
        assertEquals("异常挂起：叉车故障", jdbc.queryForObject("select content from platform_log where job_id = ? and after_status = 8", String.class, job));
        // Eight broadcast log rows at status 0 are expected for this job.
        assertEquals(8, jdbc.queryForObject("select count(*) from platform_broadcast_log where job_id = ? and status = 0", Integer.class, job));
    }

    @Test
    void aCallTheJobsStatusDoesNotAllowIsRefused() throws Exception {
        signIn();
        hk();
        // The third argument 1 gives the disabled dock that the call below refuses.
        Integer closed = dock("B2", 9, 1);
        String operate = "{\"jobId\":" + job(WAIT_CALL, 9, null, "沪R1");
        // Finishing a job that still waits for a call is refused.
        assertEquals("任务待叫号，不能完成作业", post(DOCK + "/finishWork", operate + "}").getString("message"));
        assertEquals("请选择启用的月台", post(DOCK + "/platformCallNumber", operate + ",\"platformId\":" + closed + "}").getString("message"));
        // An exception report that gives no reason is refused.
        assertEquals("请填写异常原因", post(PDA + "/platformErr", operate + "}").getString("message"));
        ok(post(PDA + "/platformInPark", operate + "}"));
        // After park entry and over-number, starting work is refused because the job has passed
        // its turn.
        ok(post(PDA + "/platformOverNumber", operate + "}"));
        assertEquals("任务已过号，不能开始作业", post(PDA + "/beginWork", operate + "}").getString("message"));
    }

    /**
     * Reads the content of the first region of the LED message the stub holds for that device
     * code.
     */
    private static String led(HkPlatform hk, String code) {
        return hk.kind("led").get(code).getJSONObject("params").getJSONArray("regions").getJSONObject(0).getString("content");
    }
}

/*
 * Tests the job endpoints under the JOB path. One test reads a job back through the detail call
 * together with a WMS notice row that is linked only by its job id. The other test signs in two
 * queued jobs and checks that their queue numbers come out consecutive. Each test signs in first,
 * and the job helper builds each case from a status, a group id, an optional dock and a plate.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.cloud.DockTestBase;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** Jobs: CRUD, detail with the WMS notices, signing in for the next queue number. */
class PlatformJobTest extends DockTestBase {

    static final String JOB = "/cloudService/business/platformJob";

    @Test
    void manageJobsAndSeeOneWithItsWmsNotices() throws Exception {
        signIn();
        crud(JOB, JSON.parseObject("{\"type\":0,\"billCode\":\"T1\",\"carCodeFront\":\"沪J1\",\"status\":0}"), "billCode", "T2");
        // The job is CALLED in group 4 on dock J1, so the detail call has a dock name, J1, to
        // report.
        Integer job = job(CALLED, 4, dock("J1", 4, 0), "沪J2");
        // The notice is written straight to the table with only the job's id, so the detail call
        // must find it by job_id to list IO9.
        jdbc.update("insert into platform_wms_job (job_id, iocode, carry_bill_code, isdeleted) values (?, 'IO9', 'B沪J2', 0)", job);
        JSONObject detail = ok(post(JOB + "/jobDetail", "{\"jobId\":" + job + "}"));
        assertEquals("J1", detail.getString("platformName"));
        assertEquals("IO9", detail.getJSONArray("wmsJobList").getJSONObject(0).getString("iocode"));
    }

    @Test
    void aJobSignedInGetsTheNextQueueNumber() throws Exception {
        signIn();
        Integer first = job(WAIT_SIGN_IN, 5, null, "沪S1");
        Integer second = job(OVER_NUMBER, 5, null, "沪S2");
        ok(post(JOB + "/signIn", "{\"jobId\":" + first + "}"));
        ok(post(JOB + "/signIn", "{\"jobId\":" + second + "}"));
        // Only rows now at status 2 are read, ordered by id, so the first job's number comes
        // before the second's.
        List<Integer> signed = jdbc.queryForList("select sign_num from platform_job where id in (?, ?) and status = 2 order by id", Integer.class, first, second);
        // For example, if the first sign-in got 7, the second must get 8.
        assertEquals(signed.get(0) + 1, signed.get(1));
        // Signing in the first job again, now at status 2, is refused with this message.
        assertEquals("任务待叫号，不能签到", post(JOB + "/signIn", "{\"jobId\":" + first + "}").getString("message"));
    }
}

/*
 * Builds groups, docks and timed jobs in the database before each test, then checks each on-site
 * dispatch route against counts worked out from them. Times are minutes after today's midnight, so
 * a negative minute lands on yesterday and shows which routes count only today. The disabled dock
 * P3 separates the routes that list every dock from those that skip disabled ones.
 */
package com.evlavik.cloud.board;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.core.utils.Constants.PlatformJobStatus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.DONE;
import static com.evlavik.core.utils.Constants.PlatformJobStatus.WAIT_CALL;
import static com.evlavik.core.utils.Constants.PlatformJobStatus.WORKING;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** Two groups, three docks (P3 disabled), jobs of today and one of yesterday. */
class OnSitDispatchBoardTest extends BoardTestBase {

    static final String BASE = "/cloudService/board/api/onSitDispatch";

    Integer p1, working;

    @BeforeEach
    void jobs() {
        Integer first = group("一组"), second = group("二组");
        p1 = dock("P1", first, 0);
        Integer p2 = dock("P2", second, 0);
        dock("P3", second, 1);
        jdbc.update("update platform set work_rate = 30 where id = ?", p1);
        // The two done jobs on P1 run from minute 2 to 42 and from 10 to 30, that is 40 and 20
        // minutes. The last job lies wholly in yesterday.
        job(0, DONE, first, p1, 1, 2, 42);
        job(1, DONE, first, p1, 3, 10, 30);
        working = job(0, WORKING, second, p2, 4, 20, null);
        job(0, WAIT_CALL, second, null, 5, null, null);
        job(0, DONE, second, p2, -600, -590, -500);
    }

    @Test
    void centreCountsByStatus() throws Exception {
        // Yesterday's done job is left out, which leaves four jobs today: one waiting, one working
        // and two done.
        assertEquals("1 1 2 4", pick(ok(get(BASE + "/centerData")), "waitCall", "working", "done", "todayTotalNum"));
    }

    @Test
    void finishedJobsPerGroup() throws Exception {
        // 二组 has two jobs today, its working one and its waiting one, and neither is finished.
        assertEquals("[一组 2 2, 二组 0 2]", pick(ok(get(BASE + "/platformGroupFinish")), "groupName", "finishNum", "totalNum"));
    }

    @Test
    void workSituationWithTodaysNewestLogs() throws Exception {
        // The log at minute -30 falls on yesterday. Of today's three logs, size=2 keeps the two
        // newest, 日志3 then 日志2, regardless of insert order.
        for (int minute : new int[]{-30, 1, 3, 2}) {
            jdbc.update("insert into platform_log (job_id, content, create_date) values (?, ?, ?)", working, "日志" + minute, at(minute));
        }
        JSONObject data = ok(get(BASE + "/carWorkSituation?size=2"));
        assertEquals("4 1 2 [日志3, 日志2]", pick(data, "signInNum", "workingNum", "doneNum") + " " + pick(data.getJSONArray("logList"), "content"));
    }

    @Test
    void newestWarnings() throws Exception {
        for (int minute : new int[]{-900, 5, 1}) {
            jdbc.update("insert into platform_warn_event (type, content, create_date) values (0, ?, ?)", "预警" + minute, at(minute));
        }
        assertEquals("[预警5, 预警1]", pick(ok(get(BASE + "/warningList?size=2")), "content"));
    }

    @Test
    void workingHoursOfEnabledDocks() throws Exception {
        // P1's 40 plus 20 minutes make 1.00 hour. P2 has no job finished today, and the disabled
        // P3 is not listed.
        assertEquals("[P1 1.00, P2 0.00]", pick(ok(get(BASE + "/platformDuration")), "platformName", "workDuration"));
    }

    @Test
    void efficiencyInAndOut() throws Exception {
        // P1's realRate values, 40.00 and 20.00, match the lengths of its type 0 and type 1 jobs.
        // P2, with no job finished today, gets nulls. Without type the route answers 4000.
        assertEquals("[P1 30.00 40.00 1, P2 null null 0]", pick(ok(get(BASE + "/workEfficiency?type=0")), "platformName", "workRate", "realRate", "workNum"));
        assertEquals("[P1 20.00, P2 null]", pick(ok(get(BASE + "/workEfficiency?type=1")), "platformName", "realRate"));
        assertEquals(4000, get(BASE + "/workEfficiency").getIntValue("code"));
    }

    @Test
    void eachDockWithItsCurrentJob() throws Exception {
        // Every dock, the disabled P3 included, is listed with the id of its job in progress, or
        // null when it has none.
        assertEquals("[P1 null, P2 " + working + ", P3 null]", pick(ok(get(BASE + "/platformWorkData")), "platformName", "jobId"));
    }

    Integer group(String name) {
        jdbc.update("insert into platform_group (name, sortnum) values (?, 1)", name);
        return jdbc.queryForObject("select max(id) from platform_group", Integer.class);
    }

    /** sign, start, done: minutes after midnight today */
    Integer job(int type, PlatformJobStatus status, Integer group, Integer platform, int sign, Integer start, Integer done) {
        jdbc.update("insert into platform_job (type, status, platform_group_id, platform_id, sign_date, start_date, done_date) values (?, ?, ?, ?, ?, ?, ?)",
                type, status.getKey(), group, platform, at(sign), start == null ? null : at(start), done == null ? null : at(done));
        return jdbc.queryForObject("select max(id) from platform_job", Integer.class);
    }
}

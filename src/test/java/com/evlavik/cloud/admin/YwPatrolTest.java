/*
 * Drives the patrol routes over HTTP on a park that the base class builds. route() creates three
 * points and a line through two of them. task() and the schemes turn that line into tasks, which
 * the tests then read, cancel, delete, export and submit records into. The fields p1, p2, p3 and
 * line are shared state that route() must fill before task() or any assertion uses them. Times are
 * built in YwConstants.ZONE, the zone the base class uses for today.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.core.constants.YwConstants;
import com.evlavik.core.model.LoginUserInfo;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Patrol points, lines, schemes, tasks and the records of the points in a task. */
class YwPatrolTest extends YwTestBase {

    /**
     * Ids of the points XJ-1, XJ-2 and XJ-3 and of the line; they stay null until route() runs.
     */
    Integer p1, p2, p3, line;

    /**
     * Formats a date-time as yyyy-MM-dd HH:mm:ss, the form the task routes accept and, as the
     * endDate check in the scheme test shows, also return.
     */
    static String time(LocalDateTime at) {
        return at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Points XJ-1..3 and a line through XJ-2 then XJ-1. */
    void route() throws Exception {
        // Each point is tied to the site at a different depth. XJ-1 reaches down to a floor so its
        // names can be checked, XJ-2 reaches the project only, and XJ-3 is tied to nothing and
        // kept off the line, so scanning it inside a task finds no record.
        site();
        p1 = create("ywPatrolPoint", "{'code':'XJ-1','name':'配电房','projectId':" + project + ",'buildingId':" + building + ",'floorId':" + floor1 + "}");
        p2 = create("ywPatrolPoint", "{'code':'XJ-2','name':'水泵房','projectId':" + project + "}");
        p3 = create("ywPatrolPoint", "{'code':'XJ-3','name':'屋面'}");
        // The line lists XJ-2 before XJ-1, against creation order, so the tests can see that point
        // order follows pointIdList.
        line = create("ywPatrolLine", "{'name':'日常线','projectId':" + project + ",'pointIdList':[" + p2 + "," + p1 + "]}");
    }

    /**
     * The name carries the start hour, so a start at 14:xx gives 巡检14, which the executor test
     * matches against a record's taskName. Every task is for user 1 on the shared line.
     */
    Integer task(LocalDateTime from, LocalDateTime to) throws Exception {
        return create("ywPatrolTask", "{'name':'巡检" + from.getHour() + "','lineId':" + line + ",'userId':1,'startDate':'" + time(from)
                + "','endDate':'" + time(to) + "'}");
    }

    /**
     * Joins one field of each row in array order, so any assertion on the result also checks the
     * order the server returned.
     */
    String names(JSONArray rows, String field) {
        return rows.stream().map(r -> ((JSONObject) r).getString(field)).collect(Collectors.joining(","));
    }

    @Test
    void managePointsLinesLinksSchemesTasksAndRecords() throws Exception {
        route();
        crud(P + "ywPatrolPoint", JSON.parseObject("{'code':'XJ-9','name':'机房'}"), "name", "弱电间");
        crud(P + "ywPatrolLine", JSON.parseObject("{'name':'夜间线'}"), "name", "周末线");
        // Links p3, the one point route() left off the line, to that line.
        crud(P + "ywLinePoint", JSON.parseObject("{'lineId':" + line + ",'pointId':" + p3 + ",'sortnum':3}"), "sortnum", 4);
        // The span lies wholly in the past, so this scheme does not cover today.
        crud(P + "ywPatrolScheme", JSON.parseObject("{'name':'去年计划','lineId':" + line + ",'periodType':0,'startDate':'2020-01-01 00:00:00','endDate':'2020-01-03 00:00:00'}"), "name", "前年计划");
        crud(P + "ywPatrolTask", JSON.parseObject("{'name':'临时巡检','lineId':" + line + ",'startDate':'2020-01-01 08:00:00','endDate':'2020-01-01 18:00:00'}"), "name", "补巡");
        crud(P + "ywPatrolTaskRecord", JSON.parseObject("{'taskId':1,'pointId':" + p3 + ",'sortnum':1}"), "sortnum", 2);
    }

    @Test
    void linesKeepTheirPointsInOrderAndAreDisabledOnlyWithoutAnEnabledScheme() throws Exception {
        route();
        // pointList comes back in line order: XJ-2 (水泵房), then XJ-1 (配电房).
        assertEquals("水泵房,配电房", names(find("ywPatrolLine", line).getJSONArray("pointList"), "name"));
        // Updating with a new pointIdList replaces the whole list: XJ-2 drops out and XJ-3 joins
        // after XJ-1.
        ok(post(P + "ywPatrolLine/updateById", JSON.parseObject("{'id':" + line + ",'pointIdList':[" + p1 + "," + p3 + "]}")));
        assertEquals("配电房,屋面", names(find("ywPatrolLine", line).getJSONArray("pointList"), "name"));
        JSONObject point = find("ywPatrolPoint", p1);
        // A point reports the names of its project, building and floor as site() built them.
        assertEquals("测试园区/A栋/1F", point.getString("projectName") + "/" + point.getString("buildingName") + "/" + point.getString("floorName"));
        assertEquals("水泵房", this.<JSONArray>ok(post(P + "ywPatrolPoint/list", JSON.parseObject("{'code':'XJ-2'}"))).getJSONObject(0).getString("name"));

        // The scheme is sent without a status, and the refusal below shows that it still keeps the
        // line from being disabled.
        create("ywPatrolScheme", "{'name':'旧计划','lineId':" + line + ",'startDate':'2020-01-01 00:00:00','endDate':'2020-01-02 00:00:00'}");
        JSONObject refused = post(P + "ywPatrolLine/updateStatusById", JSON.parseObject("{'id':" + line + ",'status':1}"));
        assertEquals(4000, refused.getIntValue("code"));
        // A line with no scheme can be disabled, and once disabled it takes no new scheme.
        Integer spare = create("ywPatrolLine", "{'name':'备用线'}");
        ok(post(P + "ywPatrolLine/updateStatusById", JSON.parseObject("{'id':" + spare + ",'status':1}")));
        assertEquals(1, find("ywPatrolLine", spare).getIntValue("status"));
        assertEquals(4000, post(P + "ywPatrolScheme/create", JSON.parseObject("{'name':'停用线计划','lineId':" + spare
                + ",'startDate':'2020-01-01 00:00:00','endDate':'2020-01-02 00:00:00'}")).getIntValue("code"));
    }

    @Test
    void aSchemeMakesOneTaskPerPeriodWithItsPointsAndDisablingCancelsTheWaitingOnes() throws Exception {
        route();
        // The span runs from yesterday to tomorrow, each at midnight through day().
        String from = day(today.minusDays(1)), to = day(today.plusDays(1));
        Integer scheme = create("ywPatrolScheme", "{'name':'每日巡检','lineId':" + line + ",'periodType':0,'userId':1,'beginTime':'00:00','endTime':'23:59','startDate':'"
                + from + "','endDate':'" + to + "'}");
        JSONArray tasks = page("ywPatrolTask", "{'schemeId':" + scheme + "}");
        // Each name is the scheme name plus the task's day, newest first. Only today's and
        // tomorrow's tasks appear, so index 1 below is today's task.
        assertEquals("每日巡检 " + today.plusDays(1) + ",每日巡检 " + today, names(tasks, "name"));
        // The task's end comes from the scheme's endTime, applied on the task's own day.
        assertEquals(time(today.atTime(23, 59)), tasks.getJSONObject(1).getString("endDate"));
        Integer first = tasks.getJSONObject(1).getInteger("id");
        // Records copy the line's points with sortnum set by position on the line, 水泵房 1 and 配电房
        // 2, and the page lists the highest sortnum first.
        assertEquals("2:配电房,1:水泵房", page("ywPatrolTaskRecord", "{'taskId':" + first + "}").stream()
                .map(r -> ((JSONObject) r).getString("sortnum") + ":" + ((JSONObject) r).getString("pointName")).collect(Collectors.joining(",")));

        // Disabling the scheme puts both of its tasks into status 4, the same status taskCancel
        // sets. Enabling it again leaves two tasks of the scheme in status 0.
        ok(post(P + "ywPatrolScheme/updateStatus", JSON.parseObject("{'id':" + scheme + ",'status':1}")));
        assertEquals("4,4", names(page("ywPatrolTask", "{'schemeId':" + scheme + "}"), "status"));
        ok(post(P + "ywPatrolScheme/updateStatus", JSON.parseObject("{'id':" + scheme + ",'status':0}")));
        assertEquals(2, page("ywPatrolTask", "{'schemeId':" + scheme + ",'status':0}").size());
    }

    @Test
    void cancellingATaskAndTheExportMarkingOverdueOnes() throws Exception {
        route();
        LocalDateTime now = LocalDateTime.now(YwConstants.ZONE);
        // One task ended three hours ago; the other started an hour ago and runs two more.
        Integer overdue = task(now.minusHours(5), now.minusHours(3));
        Integer running = task(now.minusHours(1), now.plusHours(2));
        Sheet sheet = export("ywPatrolTask", "{'model':{'lineId':" + line + "}}");
        // The status column is found by its header prefix 状态 rather than by a fixed index.
        int status = IntStream.range(0, sheet.getRow(0).getLastCellNum()).filter(c -> sheet.getRow(0).getCell(c).getStringCellValue().startsWith("状态")).findFirst().getAsInt();
        // The export shows 0 and 2 for the two tasks, while the overdue task's stored status stays
        // 0 below, so the 2 exists only in the export.
        assertEquals("0,2", IntStream.of(1, 2).mapToObj(sheet::getRow).map((Row r) -> r.getCell(status).getStringCellValue()).collect(Collectors.joining(",")));

        // Cancelling answers with the text 操作成功 and sets status 4. A second cancel of the same
        // task is then refused with 4000.
        assertEquals("操作成功", ok(get(P + "ywPatrolTask/taskCancel?id=" + running)));
        assertEquals(4, find("ywPatrolTask", running).getIntValue("status"));
        assertEquals(4000, get(P + "ywPatrolTask/taskCancel?id=" + running).getIntValue("code"));
        assertEquals(0, find("ywPatrolTask", overdue).getIntValue("status"));
    }

    @Test
    void deletingTasksClosesTheirToDosAndRecordsAndDeletingASchemeCancelsItsWaitingTasks() throws Exception {
        route();
        LocalDateTime now = LocalDateTime.now(YwConstants.ZONE);
        // Both tasks start now; one is removed through the single delete route and the other
        // through the batch route.
        Integer one = task(now, now.plusHours(1)), two = task(now, now.plusHours(2));
        ok(get(P + "ywPatrolTask/delete/" + one));
        ok(get(P + "ywPatrolTask/delete/batch?ids=" + two));
        for (Integer task : new Integer[]{one, two}) {
            // objType 12 is the type the work-desk test sees for patrol-task to-dos. After
            // deletion, neither task has a waiting to-do or any record left.
            JSONObject todos = ok(post(P + "ywWorkDesk/myNoticesH5", JSON.parseObject("{'page':1,'capacity':9,'model':{'status':0,'objType':12,'objId':" + task + "}}")));
            assertEquals("0/0", todos.getIntValue("total") + "/" + page("ywPatrolTaskRecord", "{'taskId':" + task + "}").size());
        }
        // Creating this one-day scheme yields a single task. Deleting the scheme keeps that task
        // but sets its status to 4.
        Integer scheme = create("ywPatrolScheme", "{'name':'今日巡检','lineId':" + line + ",'userId':1,'startDate':'" + day(today) + "','endDate':'" + day(today) + "'}");
        ok(get(P + "ywPatrolScheme/delete/" + scheme));
        assertEquals("4", names(page("ywPatrolTask", "{'schemeId':" + scheme + "}"), "status"));
    }

    @Test
    void theExecutorScansAndSubmitsEachPointUntilTheTaskIsDone() throws Exception {
        route();
        LocalDateTime now = LocalDateTime.now(YwConstants.ZONE);
        // task spans now, while past ended four hours ago; both are on the same line for user 1.
        Integer task = task(now.minusHours(1), now.plusHours(2));
        Integer past = task(now.minusHours(6), now.minusHours(4));

        // Scanning a point code inside a task returns that point's record, and a code that is not
        // on the task's line returns null.
        JSONObject scanned = ok(post(P + "ywPatrolTaskRecord/getPointRecordByCode", JSON.parseObject("{'taskId':" + task + ",'code':'XJ-2'}")));
        assertEquals("水泵房", scanned.getString("pointName"));
        assertNull(ok(post(P + "ywPatrolTaskRecord/getPointRecordByCode", JSON.parseObject("{'taskId':" + task + ",'code':'XJ-3'}"))));
        // Given only a code, the lookup returns the record in the signed-in user's current task,
        // not the one in the ended past task.
        JSONObject mine = ok(post(P + "ywPatrolTaskRecord/getRecordByUserPoint", JSON.parseObject("{'code':'XJ-1'}")));
        assertEquals(task, mine.getInteger("taskId"));
        assertEquals("巡检" + now.minusHours(1).getHour(), find("ywPatrolTaskRecord", mine.getInteger("id")).getString("taskName"));

        // Submitting one of the two records moves the task to status 1; submitting the last one
        // moves it to 3 and sets finishDate.
        ok(post(P + "ywPatrolTaskRecord/patrolData", JSON.parseObject("{'id':" + scanned.getInteger("id") + ",'result':0,'content':'正常'}")));
        assertEquals(1, find("ywPatrolTask", task).getIntValue("status"));
        ok(post(P + "ywPatrolTaskRecord/patrolData", JSON.parseObject("{'id':" + mine.getInteger("id") + ",'result':1,'content':'漏水','imgurl':'a.jpg'}")));
        JSONObject done = find("ywPatrolTask", task);
        assertEquals(3, done.getIntValue("status"));
        assertNotNull(done.getString("finishDate"));
        JSONObject record = find("ywPatrolTaskRecord", mine.getInteger("id"));
        // The record keeps status 1, the submitted result and content, and the id of the signed-in
        // user.
        assertEquals("1/1/漏水/1", record.getIntValue("status") + "/" + record.getIntValue("result") + "/" + record.getString("content") + "/" + record.getIntValue("userId"));

        Integer pastRecord = page("ywPatrolTaskRecord", "{'taskId':" + past + "}").getJSONObject(0).getInteger("id");
        // Submitting into a task whose window has closed, or one that has not yet begun, is
        // refused with 4000, and the later task stays at status 0.
        assertEquals(4000, post(P + "ywPatrolTaskRecord/patrolData", JSON.parseObject("{'id':" + pastRecord + ",'result':0}")).getIntValue("code"));
        Integer later = task(now.plusHours(2), now.plusHours(4));
        Integer laterRecord = page("ywPatrolTaskRecord", "{'taskId':" + later + "}").getJSONObject(0).getInteger("id");
        assertEquals(4000, post(P + "ywPatrolTaskRecord/patrolData", JSON.parseObject("{'id':" + laterRecord + ",'result':0}")).getIntValue("code"));
        assertEquals(0, find("ywPatrolTask", later).getIntValue("status"));
        // User 2 holds broad business rights, but task() always assigns user 1, so submitting into
        // that task's record gets 4003, the code the work-desk test gets for a missing permission.
        LoginUserInfo other = new LoginUserInfo();
        other.setId(2);
        other.setPermissions(Arrays.asList("business:*"));
        signIn(other);
        Integer open = page("ywPatrolTaskRecord", "{'taskId':" + task(now.minusHours(1), now.plusHours(1)) + "}").getJSONObject(0).getInteger("id");
        assertEquals(4003, post(P + "ywPatrolTaskRecord/patrolData", JSON.parseObject("{'id':" + open + ",'result':0}")).getIntValue("code"));
    }
}

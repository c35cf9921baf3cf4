/*
 * Fills the platform's lists with a region tree, cameras, doors and alarm events, and the visits
 * table with one visit per case, then checks each security board route. Events and visits are set
 * relative to today, so yesterday's entries show which figures count only today.
 */
package com.evlavik.cloud.board;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Regions, cameras, doors and events on the platform; visits in the database. */
class SecurityBoardTest extends BoardTestBase {

    static final String BASE = "/cloudService/board/api/security";

    @BeforeEach
    void data() throws Exception {
        hk = hk();
        load("region", "[{indexCode:'R0',name:'园区'},{indexCode:'R1',name:'东区',parentIndexCode:'R0'},"
                + "{indexCode:'R2',name:'西区',parentIndexCode:'R0'},{indexCode:'R11',name:'东一',parentIndexCode:'R1'}]");
        load("camera", "[{cameraIndexCode:'C1',regionIndexCode:'R1',online:1},{cameraIndexCode:'C2',regionIndexCode:'R11',online:0},"
                + "{cameraIndexCode:'C3',regionIndexCode:'R2',online:1}]");
        load("door", "[{indexCode:'D1',online:1},{indexCode:'D2',online:0}]");
        // Type 999 and yesterday's 131586 are the two events that today's alarm figures must skip.
        load("event", "[" + event("131586", 0, 8) + event("131593", 0, 9) + event("131585", 0, 10) + event("999", 0, 10) + event("131586", -1, 10) + "]");
        // 150 seconds ago, so a visit ending at this time is 2 whole minutes overdue.
        Date ago = new Date(System.currentTimeMillis() - 150_000);
        visit("超时", 2, 0, at(0), ago);
        visit("已走", 2, 1, at(0), ago);
        visit("未到", 2, null, at(0), ago);
        visit("取消", 4, null, at(0), ago);
        visit("昨日", 2, 0, at(-1440), at(-60));
        visit("在园", 2, 0, at(0), at(1440));
    }

    @Test
    void centreFigures() throws Exception {
        // Today's visits leave out the cancelled status 4 visit and yesterday's visit. Of the
        // visits starting today, two have level_status 0.
        assertEquals("3 2 3 4 2", pick(ok(get(BASE + "/centerData")), "cameraTotal", "cameraOnlineNum", "todayAlarmNum", "todayVisitNum", "retentionNum"));
    }

    @Test
    void devicesByKind() throws Exception {
        assertEquals("[监控点 3 2 1, 门禁 2 1 1]", pick(ok(get(BASE + "/securityDeviceData")), "name", "totalNum", "onlineNum", "offlineNum"));
    }

    @Test
    void todaysAlarmsByType() throws Exception {
        JSONObject all = ok(get(BASE + "/warningEventData"));
        // Events are listed newest hour first. type=1 selects the two types counted as region
        // alarms, and type=2 selects the one counted as behaviour.
        assertEquals("3 2 1 [131585, 131593, 131586]", pick(all, "totalNum", "regionAlarmNum", "behaviorAlarmNum") + " " + pick(all.get("eventList"), "eventType"));
        assertEquals("[131585, 131586]", pick(this.<JSONObject>ok(get(BASE + "/warningEventData?type=1")).get("eventList"), "eventType"));
        assertEquals("[131593]", pick(this.<JSONObject>ok(get(BASE + "/warningEventData?type=2")).get("eventList"), "eventType"));
    }

    @Test
    void visitorsStayingInThePark() throws Exception {
        JSONArray visitors = ok(get(BASE + "/visitRetentionData"));
        // Visitors still staying are listed from yesterday's onward. The overdue one shows 2
        // minutes, and the one whose end is tomorrow shows 0.
        assertEquals("[昨日, 超时, 在园] 2 0", pick(visitors, "name") + " " + visitors.getJSONObject(1).get("timeOutMinute") + " " + visitors.getJSONObject(2).get("timeOutMinute"));
    }

    @Test
    void visitorAnalysisComputedAndDemo() throws Exception {
        // Each rate is its count over the 4 visits registered today, so a count of 1 gives 25.00.
        // getVisitData is only checked for success.
        assertEquals("4 100.00 1 25.00 1 25.00 1 25.00", pick(ok(get(BASE + "/visitSecurityData")), "registerVisitNum", "registerVisitRata",
                "levelNum", "levelRata", "waitVisitNum", "waitVisitRata", "retentionNum", "retentionRata"));
        ok(get(BASE + "/getVisitData"));
    }

    @Test
    void regionTreeAndListWithTheirCameras() throws Exception {
        JSONArray tree = ok(get(BASE + "/regionTree")), east = tree.getJSONObject(0).getJSONArray("children");
        // A region's cameraList holds only the cameras placed directly in it, so 东区 shows C1 but
        // not 东一's C2.
        assertEquals("[园区] [东区, 西区] [东一] [C1 1]", pick(tree, "name") + " " + pick(east, "name") + " "
                + pick(east.getJSONObject(0).get("children"), "name") + " " + pick(east.getJSONObject(0).get("cameraList"), "cameraIndexCode", "online"));
        JSONArray part = ok(get(BASE + "/regionTree?regionIndexCode=R1"));
        // Given regionIndexCode, the tree starts from that region's children.
        assertEquals("[东一] [C2 0]", pick(part, "name") + " " + pick(part.getJSONObject(0).get("cameraList"), "cameraIndexCode", "online"));
        // With no filter the list is flat and holds all four regions. regionIndexCode keeps only
        // direct children, and name keeps names containing the text.
        assertEquals("[园区, 东区, 西区, 东一]", pick(ok(post(BASE + "/regionList", new JSONObject())), "name"));
        assertEquals("[东区, 西区]", pick(ok(post(BASE + "/regionList", JSON.parseObject("{regionIndexCode:'R0'}"))), "name"));
        assertEquals("[东区, 东一]", pick(ok(post(BASE + "/regionList", JSON.parseObject("{name:'东'}"))), "name"));
    }

    @Test
    void liveUrlOfACamera() throws Exception {
        assertEquals("ws://127.0.0.1:" + hk.port() + "/openUrl/C1?streamType=1", ok(get(BASE + "/getCarmeraPreviemUrl?cameraIndexCode=C1&protocol=ws&streamType=1")));
        // When left out, protocol and streamType default to hls and 0.
        assertEquals("hls://127.0.0.1:" + hk.port() + "/openUrl/C3?streamType=0", ok(get(BASE + "/getCarmeraPreviemUrl?cameraIndexCode=C3")));
        assertEquals("4000 请选择监控点", pick(get(BASE + "/getCarmeraPreviemUrl"), "code", "message"));
        // A missing camera code gets 4000, and an unknown camera gets 5000 with the platform's
        // message.
        assertEquals("5000 安防平台：监控点不存在", pick(get(BASE + "/getCarmeraPreviemUrl?cameraIndexCode=C9"), "code", "message"));
    }

    static String event(String type, int day, int hour) {
        return String.format("{eventType:'%s',happenTime:'%sT%02d:00:00.000+08:00'},", type, LocalDate.now().plusDays(day), hour);
    }

    void visit(String name, int status, Integer levelStatus, Date start, Date end) {
        jdbc.update("insert into visits (name, status, level_status, starttime, endtime) values (?, ?, ?, ?, ?)", name, status, levelStatus, start, end);
    }
}

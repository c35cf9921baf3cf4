/*
 * Runs ScheduleTool's timed jobs directly, against the database and the HkPlatform stub returned
 * by the base class's hk(), then checks both the rows the jobs update and the records the stub
 * holds. Tests set timing to true by hand before the runs whose work they check, and the
 * after-each hook sets it back to false so each test starts with it off. The first test pushes
 * organisations, people and door rights and reads back their results; the second issues park
 * reservations and visits and freezes an idle member.
 */
package com.evlavik.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import stubs.HkPlatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The timed jobs, each run once by hand with timing on. */
class ScheduleToolTest extends BaseTest {

    @Autowired
    ScheduleTool schedule;

    @Autowired
    JdbcTemplate jdbc;

    @AfterEach
    void timingOff() {
        // timing is set by name through reflection, so the after-each hook can restore it without
        // a setter.
        ReflectionTestUtils.setField(schedule, "timing", false);
    }

    /**
     * Returns a single value as a String, so counts are compared as "2".
     */
    String one(String sql) {
        return jdbc.queryForObject(sql, String.class);
    }

    /**
     * Highest id in the table: the row just inserted, as long as nothing else inserts in between.
     */
    Integer id(String table) {
        return jdbc.queryForObject("select max(id) from " + table, Integer.class);
    }

    @Test
    void pushesOrgsPeopleAndDoorRightsAndReadsTheirResults() throws Exception {
        HkPlatform hk = hk();
        jdbc.update("insert into company (name, type, hk_status) values ('生产部', 1, 0)");
        // With timing still false, the sync leaves hk_status at 0, so the job does no work until
        // timing is on.
        schedule.syncOrgData();
        assertEquals("0", one("select hk_status from company"));
        ReflectionTestUtils.setField(schedule, "timing", true);
        // The child's parent_id is the 生产部 row just inserted; the member on the next line joins
        // the newest company, 一车间.
        jdbc.update("insert into company (name, type, hk_status, parent_id) values ('一车间', 1, 0, ?)", id("company"));
        jdbc.update("insert into member (name, phone, type, company_id, hk_status) values ('李四', '139', 2, ?, 0)", id("company"));
        // Organisations are synced before users, and the person record is expected to point at the
        // child organisation's hk_id.
        schedule.syncOrgData();
        schedule.syncUserData();
        String parent = one("select hk_id from company where hk_status = 1 and name = '生产部'");
        String child = one("select hk_id from company where hk_status = 1 and name = '一车间'");
        assertEquals(parent, hk.kind("org").get(child).getString("parentOrgIndexCode"));
        String person = one("select hk_id from member where hk_status = 1");
        assertEquals(child, hk.kind("person").get(person).getString("orgIndexCode"));

        jdbc.update("insert into device (name, no, type) values ('东门', 'D1', 0), ('西门', 'D2', 0)");
        // One empower row per device for the member, each with send_status 0.
        jdbc.update("insert into empower (member_id, device_id, send_status) select ?, id, 0 from device", id("member"));
        schedule.syncEmpowerData();
        // After sending, both rows have status 1 and a task id; the result sync then moves them to
        // 2 with the finished message.
        assertEquals("2", one("select count(*) from empower where send_status = 1 and hk_task_id is not null"));
        schedule.syncEmpowerResultData();
        assertEquals("2", one("select count(*) from empower where send_status = 2 and send_info = '下载任务完成'"));
        // Removing the person|D2 right from the stub makes the detail sync find D2 missing: D1
        // stays at 2 and D2 goes to 3.
        hk.kind("right").remove(person + "|D2");
        schedule.syncEmpowerDetailData();
        assertEquals("2已下载到设备,3设备上无此权限", one("select group_concat(send_status, send_info order by device_id) from empower"));
    }

    @Test
    void issuesParkReservationsAndVisitsAndFreezesMembers() throws Exception {
        HkPlatform hk = hk();
        ReflectionTestUtils.setField(schedule, "timing", true);
        // Park K1 exists on the platform; the local park has no hk_id, and one booking goes to
        // each park.
        hk.kind("park").put("K1", JSON.parseObject("{'parkIndexCode':'K1'}"));
        jdbc.update("insert into parks (name, hk_id) values ('北区', 'K1'), ('本地', null)");
        jdbc.update("insert into park_book (car_code, park_id, start_time, end_time, hk_status) values ('沪D1', ?, now(), now(), 0), ('沪D2', ?, now(), now(), 0)",
                id("parks") - 1, id("parks"));
        schedule.syncParkBookData();
        jdbc.update("update park_book set hk_status = 0 where car_code = '沪D1'");
        // 沪D1 is reset to 0 and synced again, yet the stub still holds exactly one reservation,
        // keyed by the hk_id kept in the row.
        schedule.syncParkBookData();
        String order = one("select hk_id from park_book where hk_status = 1 and car_code = '沪D1'");
        assertEquals("[" + order + "]", hk.kind("reservation").keySet().toString());
        // The booking in the park with no hk_id ends at status 2 with that message.
        assertEquals("停车场未同步到安防平台", one("select hk_info from park_book where hk_status = 2"));

        // Host H1 exists on the platform, and G1 is the hk_id of a type 1 device_role.
        hk.kind("person").put("H1", JSON.parseObject("{'personId':'H1'}"));
        jdbc.update("insert into device_role (name, type, hk_id) values ('访客组', 1, 'G1')");
        jdbc.update("insert into member (name, type, hk_id) values ('接待人', 2, 'H1')");
        // Two visits with hk_status 0: 赵六, hosted by the H1 member and with car 沪E1, and 孙七, with
        // no host.
        jdbc.update("insert into visits (name, type, status, hk_status, member_id, car_nos, starttime, endtime) values"
                + " ('赵六', 1, 2, 0, ?, '沪E1', now(), now()), ('孙七', 1, 2, 0, null, null, now(), now())", id("member"));
        // A park is added only for 赵六's visit, which accounts for the second reservation in the
        // stub.
        jdbc.update("insert into visit_park (visit_id, park_id) values (?, ?)", id("visits") - 1, id("parks") - 1);
        schedule.syncVisitData();
        JSONObject appointment = hk.kind("appointment").get(one("select hk_id from visits where hk_status = 1 and name = '赵六'"));
        // The appointment carries the host's hk_id, the group from device_role and the plate.
        assertEquals("H1 [\"G1\"] 沪E1", appointment.getString("receptionistId") + " " + appointment.get("privilegeGroupIds") + " " + appointment.getString("plateNo"));
        assertEquals(2, hk.kind("reservation").size());
        assertTrue(hk.kind("reservation").containsKey(one("select hk_id from visit_park")));
        // The visit with no host ends at hk_status 2 with that message.
        assertEquals("被访人未下发到安防平台", one("select hk_info from visits where hk_status = 2"));

        // A type 0 member with status 0, created 100 days ago; memberFreeze is expected to set its
        // status to 1 while timing is still on.
        jdbc.update("insert into member (name, type, status, create_date) values ('久未来', 0, 0, now() - interval 100 day)");
        schedule.memberFreeze();
        assertEquals("1", one("select status from member where name = '久未来'"));
    }
}

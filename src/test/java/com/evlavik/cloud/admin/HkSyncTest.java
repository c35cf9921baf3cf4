/*
 * Tests both hksync controllers and the hktest try-out routes against the hk() platform, the
 * database through jdbc, redis, and an FTP server. Full syncs copy platform devices, docks, parks
 * and privilege groups into local tables. Pushed events, built in the platform's envelope by
 * event(), must be stored once while they move retention, visit and platform-job state. The
 * try-out routes forward queries and commands to the platform. One FTP server serves the whole
 * class: it starts on first use with the temporary home directory and stops after all tests.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.cloud.DockTestBase;
import com.evlavik.core.utils.DESUtil;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.FtpStub;
import stubs.HkPlatform;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Both hksync controllers (full syncs, event pushes, sign-in links, LED and broadcast tries) and the hktest try-out routes. */
class HkSyncTest extends DockTestBase {

    /**
     * TEST ends with a slash, so route names are appended directly.
     */
    static final String API = "/business/hksync", CLOUD = "/cloudService/business/hksync", TEST = "/cloudService/business/hktest/";

    /**
     * Static, so one directory is shared by the FTP server and every test of the class.
     */
    @TempDir
    static File home;

    static FtpStub ftp;

    @AfterAll
    static void stopFtp() {
        if (ftp != null) {
            ftp.stop();
        }
    }

    /** the platform's push of one event from src */
    static JSONObject event(String id, int type, String src, String data) {
        // Each push carries one event under params.events, with a fixed happenTime of 2030-01-02
        // 08:30 at +08:00. data is inserted as raw JSON text.
        return JSON.parseObject("{'params':{'events':[{'eventId':'" + id + "','eventType':" + type + ",'happenTime':'2030-01-02T08:30:00.000+08:00',"
                + "'srcIndex':'" + src + "','data':" + data + "}]}}");
    }

    String one(String sql) {
        // queryForObject throws unless the SQL yields exactly one row. Checks through one()
        // therefore also prove that no row was duplicated.
        return jdbc.queryForObject(sql, String.class);
    }

    Integer status(Integer job) {
        return platformJobMapper.selectById(job).getStatus();
    }

    @Test
    void fullSyncsFromThePlatform() throws Exception {
        HkPlatform hk = hk();
        // One platform record per kind, keyed by the kind, with indexCode equal to the kind and
        // name set to the kind plus "1".
        for (String kind : List.of("door", "ledDevice", "audioPoint", "dock")) {
            hk.kind(kind).put(kind, JSON.parseObject("{'indexCode':'" + kind + "','name':'" + kind + "1','status':0}"));
        }
        hk.kind("privilege").put("G1", JSON.parseObject("{'privilegeGroupId':'G1','privilegeGroupName':'访客组'}"));
        hk.kind("park").put("K1", JSON.parseObject("{'parkIndexCode':'K1','parkName':'北区'}"));
        // A local door that the platform does not list. The device check below leaves only synced
        // rows undeleted, so 'D-OLD' is removed.
        jdbc.update("insert into device (name, no, type) values ('旧门', 'D-OLD', 0)");
        // The api route runs without sign-in. The cloud routes need the matching hksync
        // permissions, as the 4003 at the end shows.
        assertEquals("同步成功", ok(post(API + "/syncDevices", "{'pageSize':100}")));
        ok(post(API + "/syncPrivilege", "{}"));
        signIn("business:hksync:device", "business:hksync:platforms", "business:hksync:park", "business:hksync:privilege");
        for (int type : new int[] {1, 2, 3}) {
            ok(post(CLOUD + "/syncDevices", "{'type':" + type + "}"));
        }
        // group_concat joins type and name with no separator, so type 0 with name door1 reads
        // "0door1". Doors, LEDs and audio points end up as types 0, 2 and 3.
        assertEquals("0door1,2ledDevice1,3audioPoint1", one("select group_concat(type, name order by type) from device where isdeleted = 0"));
        ok(post(CLOUD + "/syncPlatforms", "{}"));
        // The dock's status is changed on the platform only, so the status sync must copy it,
        // giving status 1 in the check below.
        hk.kind("dock").get("dock").put("status", 1);
        assertEquals("同步成功", ok(post(CLOUD + "/syncPlatformStatus", "{}")));
        ok(post(CLOUD + "/syncParks", "{'parkIndexCodes':'K1'}"));
        // A sync with empty parkIndexCodes runs after the K1 sync, and park K1 still stays
        // undeleted.
        ok(post(CLOUD + "/syncParks", "{'parkIndexCodes':''}"));
        ok(post(CLOUD + "/syncPrivilege", "{'pageNo':1}"));
        assertEquals("dock1 1 北区 访客组", one("select concat(p.name, ' ', p.status, ' ', k.name, ' ', r.name) from platform p, parks k, device_role r"
                + " where p.hk_id = 'dock' and k.hk_id = 'K1' and k.isdeleted = 0 and r.hk_id = 'G1' and r.type = 1"));
        signIn("business:hksync:park");
        // With only the park permission, device sync is refused with 4003.
        assertEquals(4003, post(CLOUD + "/syncDevices", "{'type':0}").getIntValue("code"));
    }

    @Test
    void doorParkAndVisitEventsAreStoredOnceAndMoveWhatTheyConcern() throws Exception {
        jdbc.update("insert into member (name, type, hk_id) values ('张三', 2, 'P-1')");
        JSONObject in = event("E1", 1, "D1", "{'ExtEventPersonNo':'P-1','ExtEventCardNo':'C9','ExtEventInOut':1}");
        assertEquals("success", ok(post(CLOUD + "/push/acs", in)));
        // E1 is posted a second time. one() below fails on two rows, so the repeat must not add
        // another event or retention row.
        ok(post(CLOUD + "/push/acs", in));
        // An entry (ExtEventInOut 1) by a known person adds a retention row holding the event
        // time.
        assertEquals("C9 2030-01-02 08:30:00", one("select concat(e.card_no, ' ', r.event_date) from device_event e join retention r"
                + " on r.member_id = e.member_id and r.isdeleted = 0 and r.name = '张三'"));
        // An exit through the api route clears that person's retention.
        ok(post(API + "/push/acs", event("E2", 1, "D1", "{'ExtEventPersonNo':'P-1','ExtEventInOut':0}")));
        assertEquals("0", one("select count(*) from retention where isdeleted = 0 and name = '张三'"));

        // Two jobs for the same plate in different states, built with job() from DockTestBase.
        Integer left = job(AUTHED_LEAVE, null, null, "沪A9");
        Integer working = job(WORKING, null, null, "沪A9");
        ok(post(CLOUD + "/push/parks", event("C1", 1, "K1", "{'plateNo':'沪A9','inoutType':1,'picUrl':{'vehiclePicUrl':'http://pic/1'}}")));
        ok(post(API + "/push/parks", event("C2", 1, "K1", "{'plateNo':'沪A8','inoutType':0}")));
        assertEquals("1 http://pic/1", one("select concat(inout_type, ' ', pic_url) from car_event where event_id = 'C1'"));
        // The exit of 沪A9 moves the AUTHED_LEAVE job to LEAVED and leaves the WORKING job as it
        // was. The event for 沪A8 changes neither, and picUrl.vehiclePicUrl is stored as pic_url.
        assertEquals(List.of(LEAVED.getKey(), WORKING.getKey()), List.of(status(left), status(working)));

        jdbc.update("insert into visits (name, phone, company_name, status, hk_id) values ('王五', '139', '外协', 2, 'O-1')");
        ok(post(CLOUD + "/push/visit", event("VE1", 1644175361, "D1", "{'orderId':'O-1'}")));
        // VE1 comes in through both routes. Visit O-1, found by hk_id, gets level_status 0, a
        // single visit_event row and a retention row matched by phone.
        ok(post(API + "/push/visit", event("VE1", 1644175361, "D1", "{'orderId':'O-1'}")));
        assertEquals("0 王五 外协", one("select concat(v.level_status, ' ', e.visitor_name, ' ', r.company_name) from visits v"
                + " join visit_event e on e.visit_id = v.id join retention r on r.phone = v.phone and r.isdeleted = 0"));
        // The iccm push with visitStatus 2 sets level_status 1 and clears the type-1 retention
        // row.
        ok(post(CLOUD + "/push/visitIccm", event("VE2", 0, "D1", "{'appointRecordId':'O-1','visitStatus':2}")));
        assertEquals("1 0", one("select concat(level_status, ' ', (select count(*) from retention where isdeleted = 0 and type = 1)) from visits"));
    }

    @Test
    void dockEventsMoveTheDockJobByItsRules() throws Exception {
        Integer dock = dock("一号月台", 1, 0);
        // The dock gets hk_id P1 so that events with srcIndex P1 find it.
        jdbc.update("update platform set hk_id = 'P1' where id = ?", dock);
        Integer job = job(CALLED, 1, dock, "沪B1");
        // workStatus 0 while the job is CALLED leaves it unchanged.
        ok(post(CLOUD + "/push/platform/workstatus", event("W1", 1, "P1", "{'workStatus':0}")));
        assertEquals(CALLED.getKey(), status(job));
        // carStatus 1 with the job's plate moves CALLED to WORKING and stores a platform_event
        // with the picture.
        ok(post(CLOUD + "/push/platform/carstatus", event("V1", 1, "P1", "{'plateNo':'沪B1','carStatus':1,'picUrl':'http://pic/2'}")));
        assertEquals(WORKING.getKey(), status(job));
        assertEquals(dock + " http://pic/2", one("select concat(platform_id, ' ', img_url) from platform_event where car_code_front = '沪B1'"));
        // The same workStatus 0 now moves WORKING to DONE, so the effect depends on the job's
        // current state.
        ok(post(CLOUD + "/push/platform/workstatus", event("W2", 1, "P1", "{'workStatus':0}")));
        assertEquals(DONE.getKey(), status(job));
    }

    @Test
    void signInLinksLedTextsBroadcastsAndSubscriptions() throws Exception {
        HkPlatform hk = hk();
        signIn();
        String url = ok(post(CLOUD + "/getServiceUrl", "{'componentId':'visitor'}"));
        assertTrue(url.startsWith("http://127.0.0.1:" + hk.port() + "/portal/component/visitor?ticket="), url);
        String link = ok(get(CLOUD + "/getHkMenuLink?type=1"));
        // The platform token is the text after "token=" in the link.
        String hkToken = link.substring(link.indexOf("token=") + 6);
        assertEquals("http://127.0.0.1:" + hk.port() + "/portal/ui/parking?token=" + hkToken, link);
        // Redis keeps the platform token under hk_token_ with a value that DESUtil reads back as
        // the signed-in user, and the user's session JSON records the same token as hkMenuToken.
        assertEquals("tester", DESUtil.verifyHkToken((String) redisTemplate.opsForValue().get("hk_token_" + hkToken)));
        assertEquals(hkToken, JSON.parseObject((String) redisTemplate.opsForValue().get("token_" + token)).getString("hkMenuToken"));
        redisTemplate.delete("hk_token_" + hkToken);
        assertEquals(List.of(0, 1, 2, 3), ok(get(CLOUD + "/getHkMenuConfig")));

        jdbc.update("insert into device (name, no, type) values ('一号屏', 'L1', 2)");
        // max(id) picks the LED screen inserted just above.
        ok(post(CLOUD + "/setLedContent", "{'deviceId':" + one("select max(id) from device") + ",'content':'请沪A1到一号月台'}"));
        ok(post(CLOUD + "/testLed", "{'params':{'regions':[{'content':'测试'}]}}"));
        ok(post(CLOUD + "/testBroadcast", "{'audioPointIndexCode':['A1'],'content':'广播测试'}"));
        ok(post(CLOUD + "/cancelEventSub", "{}"));
        assertTrue(hk.kind("led").get("L1").toString().contains("请沪A1到一号月台"));
        assertTrue(hk.kind("led").get("6a5498e9df924befbb9530e467e5e809").toString().contains("测试"));
        assertEquals("广播测试", hk.kind("broadcast").get("A1").getString("content"));
        assertTrue(hk.kind("unsubscribed").keySet().containsAll(List.of("196893", "771760130")));
    }

    @Test
    void ledOnEveryScreenAndParkReservationTries() throws Exception {
        HkPlatform hk = hk();
        jdbc.update("insert into device (name, no, type) values ('一号屏', 'L1', 2), ('二号屏', 'L2', 2)");
        signIn("business:hksync:test");
        // testLedAll sends the text to every type-2 device with the device name appended in
        // brackets. The first answer is for L2, so it reads "测试[二号屏]".
        JSONArray leds = ok(post(TEST + "testLedAll", "{'params':{'regions':[{'content':'测试'}]}}"));
        assertEquals("测试[二号屏]", leds.getJSONObject(0).getString("content"));
        assertTrue(hk.kind("led").get("L2").toString().contains("测试[二号屏]"));

        hk.kind("park").put("K1", JSON.parseObject("{'parkIndexCode':'K1'}"));
        // The reservation is made on K1, which exists on the platform. Its order number is reused
        // below to delete it twice.
        JSONObject added = ok(post(TEST + "testParkReservation", "{'parkSyscode':'K1','plateNo':'沪C1'}"));
        String delete = "{'reserveOrderNo':'" + added.getJSONObject("data").getString("reserveOrderNo") + "'}";
        assertEquals("停车场不存在", this.<JSONObject>ok(post(TEST + "testParkReservation", "{'parkSyscode':'K9','plateNo':'沪C2'}")).getString("msg"));
        assertEquals("0", this.<JSONObject>ok(post(TEST + "testParkReservationDeletion", delete)).getString("code"));
        // A second deletion of the same order is refused with "预约单不存在".
        assertEquals("预约单不存在", this.<JSONObject>ok(post(TEST + "testParkReservationDeletion", delete)).getString("msg"));
    }

    @Test
    void queriesPassThroughThePlatform() throws Exception {
        HkPlatform hk = hk();
        // Each entry pairs a try-out route with the platform kind it reads, split on the space.
        String[] routes = {"getTodoListPage todo", "nhEventPageList energyEvent", "sensorStatusSearch sensorStatus", "fireChannelSearch fireChannel",
                "fireDeviceSearch fireDevice", "fireDeviceStatusSearch fireDeviceStatus", "findDeviceAlarmPage alarm"};
        for (String route : routes) {
            String[] part = route.split(" ");
            hk.kind(part[1]).put("1", JSON.parseObject("{'indexCode':'" + part[1] + "','deviceIndexCode':'F1'}"));
            JSONObject page = this.<JSONObject>ok(post(TEST + part[0], "{'pageNo':1,'deviceIndexCode':'F1'}")).getJSONObject("data");
            // Routes starting with "find" are checked for the deviceIndexCode F1; the others for
            // an indexCode equal to the kind.
            assertTrue(page.getIntValue("total") == 1 && page.getJSONArray("list").getJSONObject(0).values().contains(part[0].startsWith("find") ? "F1" : part[1]));
        }
        // Filtering on F2 gives zero alarms, so the filter reaches the platform.
        assertEquals(0, this.<JSONObject>ok(post(TEST + "findDeviceAlarmPage", "{'deviceIndexCode':'F2'}")).getJSONObject("data").getIntValue("total"));
        signIn("business:hksync:test");
        JSONObject wx = this.<JSONObject>ok(get(TEST + "testWxToken?configId=c1&tageId=t1")).getJSONObject("data");
        // The WeChat token comes from the platform record keyed "configId|tageId".
        assertEquals(hk.kind("wxToken").get("c1|t1").getString("access_token"), wx.getString("access_token"));
    }

    @Test
    void picturesGoFromThePlatformToFtp() throws Exception {
        HkPlatform hk = hk();
        // Started on first use; later runs in the class reuse the same server.
        ftp = ftp == null ? new FtpStub("visits", "visits", home).start(0) : ftp;
        String prefix = "ftp://127.0.0.1:" + ftp.port() + "/";
        jdbc.update("update system_dict_data set code = if(label = 'FTP_PORT', ?, ?) where dict_code = 'FTP' and label in ('FTP_PORT', 'FTP_RESOURCE_PATH')", ftp.port(), prefix);
        jdbc.update("insert into member (name, type, hk_id) values ('有照片', 2, 'P-1'), ('无照片', 2, 'P-2')");
        hk.kind("face").put("P-1", JSON.parseObject("{'faceData':'ZmFjZQ=='}"));
        hk.kind("picture").put("/pic/1", JSON.parseObject("{'data':'ZG9jaw=='}"));
        jdbc.update("insert into platform_event (img_url) values (?)", "http://127.0.0.1:" + hk.port() + "/pic/1");
        signIn("business:hksync:test");
        // Faces of members with a platform id and pictures of dock events are uploaded under
        // member/ and platform/, and their columns are rewritten to the FTP URLs. A member with no
        // face on the platform gets an empty face_img.
        ok(post(TEST + "testDonwLoadMemberImg", "{}"));
        ok(post(TEST + "testDonwLoadPlatformImg", "{}"));
        String face = one("select face_img from member where hk_id = 'P-1'");
        String dock = one("select img_url from platform_event");
        assertTrue(face.startsWith(prefix + "member/") && dock.startsWith(prefix + "platform/"), face + dock);
        // The uploaded files, read from the FTP home, must hold the picture data the platform
        // served.
        assertEquals("face dock", Files.readString(home.toPath().resolve(face.substring(prefix.length())))
                + " " + Files.readString(home.toPath().resolve(dock.substring(prefix.length()))));
        assertEquals("", one("select face_img from member where hk_id = 'P-2'"));
        String http = "http://127.0.0.1:" + hk.port() + "/pic/ftp/";
        // Once FTP_RESOURCE_PATH is an http prefix and img_url already starts with it, the dock
        // picture download leaves img_url unchanged.
        jdbc.update("update system_dict_data set code = ? where dict_code = 'FTP' and label = 'FTP_RESOURCE_PATH'", http);
        hk.kind("picture").put("/pic/ftp/platform/moved.jpg", JSON.parseObject("{'data':'ZG9jaw=='}"));
        jdbc.update("update platform_event set img_url = ?", http + "platform/moved.jpg");
        ok(post(TEST + "testDonwLoadPlatformImg", "{}"));
        assertEquals(http + "platform/moved.jpg", one("select img_url from platform_event"));
    }
}

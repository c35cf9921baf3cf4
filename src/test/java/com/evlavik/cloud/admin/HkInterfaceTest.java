package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.FtpStub;
import stubs.HkPlatform;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The platform try-out routes (hktest): LED, broadcast, park reservations, queries passed through, picture downloads. */
class HkInterfaceTest extends BaseTest {

    static final String BASE = "/cloudService/business/hktest/";

    @TempDir
    static File home;

    static FtpStub ftp;

    @Autowired
    JdbcTemplate jdbc;

    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    @AfterAll
    static void stopFtp() {
        if (ftp != null) {
            ftp.stop();
        }
    }

    @Test
    void ledBroadcastAndParkReservationTries() throws Exception {
        HkPlatform hk = hk();
        jdbc.update("insert into device (name, no, type) values ('一号屏', 'L1', 2), ('二号屏', 'L2', 2)");
        JSONArray leds = ok(post(BASE + "testLedAll", json("{'method':'showText','params':{'regions':[{'content':'测试'}]}}")));
        assertEquals(2, leds.size());
        assertEquals("测试[二号屏]", hk.kind("led").get("L2").getJSONObject("params").getJSONArray("regions").getJSONObject(0).getString("content"));
        ok(post(BASE + "testLed", json("{'params':{'regions':[{'content':'单屏'}]}}")));
        ok(post(BASE + "testBroadcast", json("{'audioPointIndexCode':['A2'],'content':'请注意'}")));
        assertEquals("请注意", hk.kind("broadcast").get("A2").getString("content"));

        hk.kind("park").put("K1", json("{'parkIndexCode':'K1','parkName':'北区'}"));
        JSONObject added = ok(post(BASE + "testParkReservation", json("{'parkSyscode':'K1','plateNo':'沪C1','startTime':'2030-01-01T08:00:00+08:00'}")));
        String no = added.getJSONObject("data").getString("reserveOrderNo");
        assertEquals("沪C1", hk.kind("reservation").get(no).getString("plateNo"));
        assertEquals("停车场不存在", this.<JSONObject>ok(post(BASE + "testParkReservation", json("{'parkSyscode':'K9','plateNo':'沪C2'}"))).getString("msg"));
        assertEquals("0", this.<JSONObject>ok(post(BASE + "testParkReservationDeletion", json("{'reserveOrderNo':'" + no + "'}"))).getString("code"));
        assertEquals("预约单不存在", this.<JSONObject>ok(post(BASE + "testParkReservationDeletion", json("{'reserveOrderNo':'" + no + "'}"))).getString("msg"));
    }

    @Test
    void queriesPassThroughThePlatform() throws Exception {
        HkPlatform hk = hk();
        String[][] routes = {{"getTodoListPage", "todo"}, {"nhEventPageList", "energyEvent"}, {"sensorStatusSearch", "sensorStatus"},
                {"fireChannelSearch", "fireChannel"}, {"fireDeviceSearch", "fireDevice"}, {"fireDeviceStatusSearch", "fireDeviceStatus"}};
        for (String[] route : routes) {
            hk.kind(route[1]).put("1", json("{'indexCode':'X-" + route[1] + "','name':'一'}"));
            JSONObject page = this.<JSONObject>ok(post(BASE + route[0], json("{'pageNo':1,'pageSize':10}"))).getJSONObject("data");
            assertEquals("X-" + route[1], page.getJSONArray("list").getJSONObject(0).getString("indexCode"));
        }
        hk.kind("alarm").put("1", json("{'deviceIndexCode':'F1','alarmType':'火警'}"));
        hk.kind("alarm").put("2", json("{'deviceIndexCode':'F2','alarmType':'故障'}"));
        JSONObject alarms = this.<JSONObject>ok(post(BASE + "findDeviceAlarmPage", json("{'deviceIndexCode':'F2'}"))).getJSONObject("data");
        assertEquals("故障", alarms.getJSONArray("list").getJSONObject(0).getString("alarmType"));
        assertEquals(1, alarms.getIntValue("total"));
        JSONObject wx = this.<JSONObject>ok(get(BASE + "testWxToken?configId=c1&tageId=t1")).getJSONObject("data");
        assertEquals(hk.kind("wxToken").get("c1|t1").getString("access_token"), wx.getString("access_token"));
    }

    @Test
    void picturesGoFromThePlatformToFtp() throws Exception {
        HkPlatform hk = hk();
        if (ftp == null) {
            ftp = new FtpStub("visits", "visits", home).start(0);
        }
        String prefix = "ftp://127.0.0.1:" + ftp.port() + "/";
        jdbc.update("update system_dict_data set code = ? where dict_code = 'FTP' and label = 'FTP_PORT'", String.valueOf(ftp.port()));
        jdbc.update("update system_dict_data set code = ? where dict_code = 'FTP' and label = 'FTP_RESOURCE_PATH'", prefix);
        jdbc.update("insert into member (name, type, hk_id) values ('有照片', 2, 'P-1'), ('无照片', 2, 'P-2')");
        hk.kind("face").put("P-1", json("{'faceData':'" + Base64.getEncoder().encodeToString("face".getBytes()) + "'}"));
        hk.kind("picture").put("/pic/1.jpg", json("{'data':'" + Base64.getEncoder().encodeToString("dock".getBytes()) + "'}"));
        jdbc.update("insert into platform_event (img_url) values (?)", "http://127.0.0.1:" + hk.port() + "/pic/1.jpg");
        ok(post(BASE + "testDonwLoadMemberImg", null));
        ok(post(BASE + "testDonwLoadPlatformImg", null));
        String face = jdbc.queryForObject("select face_img from member where hk_id = 'P-1'", String.class);
        assertTrue(face.startsWith(prefix + "member/"), face);
        assertEquals("face", Files.readString(home.toPath().resolve(face.substring(prefix.length()))));
        assertEquals("", jdbc.queryForObject("select face_img from member where hk_id = 'P-2'", String.class));
        String picture = jdbc.queryForObject("select img_url from platform_event where id = (select max(id) from platform_event)", String.class);
        assertEquals("dock", Files.readString(home.toPath().resolve(picture.substring(prefix.length()))));
    }
}

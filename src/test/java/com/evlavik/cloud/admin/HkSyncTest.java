package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.cloud.DockTestBase;
import com.evlavik.core.utils.DESUtil;
import org.junit.jupiter.api.Test;
import stubs.HkPlatform;

import java.util.List;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Both hksync controllers: full syncs from the platform, the event pushes, sign-in links, LED and broadcast tries. */
class HkSyncTest extends DockTestBase {

    static final String API = "/business/hksync", CLOUD = "/cloudService/business/hksync";

    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    /** the platform's push of one event from src */
    static JSONObject event(String id, int type, String src, String data) {
        return json("{'method':'OnEventNotify','params':{'ability':'event','events':[{'eventId':'" + id + "','eventType':" + type + ","
                + "'happenTime':'2030-01-02T08:30:00.000+08:00','srcIndex':'" + src + "','srcName':'" + src + "','data':" + data + "}]}}");
    }

    String one(String sql) {
        return jdbc.queryForObject(sql, String.class);
    }

    @Test
    void fullSyncsFromThePlatform() throws Exception {
        HkPlatform hk = hk();
        hk.kind("door").put("D1", json("{'indexCode':'D1','name':'东门'}"));
        hk.kind("ledDevice").put("L1", json("{'indexCode':'L1','name':'一号屏'}"));
        hk.kind("audioPoint").put("A1", json("{'indexCode':'A1','name':'一号广播'}"));
        hk.kind("dock").put("P1", json("{'indexCode':'P1','name':'一号月台','status':0}"));
        hk.kind("privilege").put("G1", json("{'privilegeGroupId':'G1','privilegeGroupName':'访客组'}"));
        hk.kind("park").put("K1", json("{'parkIndexCode':'K1','parkName':'北区'}"));
        jdbc.update("insert into device (name, no, type) values ('旧门', 'D-OLD', 0)");
        assertEquals("同步成功", ok(post(API + "/syncDevices", json("{'pageSize':100}"))));
        assertEquals("东门", one("select name from device where isdeleted = 0 and type = 0 and no = 'D1'"));
        assertEquals("1", one("select isdeleted from device where no = 'D-OLD'"));
        assertEquals("同步成功", ok(post(API + "/syncPrivilege", json("{'pageSize':50}"))));
        assertEquals("访客组", one("select name from device_role where isdeleted = 0 and type = 1 and hk_id = 'G1'"));

        signIn("business:hksync:device", "business:hksync:platforms", "business:hksync:park", "business:hksync:privilege");
        ok(post(CLOUD + "/syncDevices", json("{'type':2}")));
        ok(post(CLOUD + "/syncDevices", json("{'type':3}")));
        assertNull(ok(post(CLOUD + "/syncDevices", json("{'type':1}"))));
        assertEquals("一号屏", one("select name from device where isdeleted = 0 and type = 2 and no = 'L1'"));
        assertEquals("一号广播", one("select name from device where isdeleted = 0 and type = 3 and no = 'A1'"));
        ok(post(CLOUD + "/syncPlatforms", json("{'pageNo':1}")));
        assertEquals("一号月台", one("select name from platform where isdeleted = 0 and status = 0 and hk_id = 'P1'"));
        hk.kind("dock").get("P1").put("status", 1);
        assertEquals("同步成功", ok(post(CLOUD + "/syncPlatformStatus", json("{}"))));
        assertEquals("1", one("select status from platform where hk_id = 'P1'"));
        ok(post(CLOUD + "/syncParks", json("{'parkIndexCodes':'K1'}")));
        assertEquals("北区", one("select name from parks where isdeleted = 0 and hk_id = 'K1'"));
        ok(post(CLOUD + "/syncPrivilege", json("{'pageSize':20}")));

        signIn("business:hksync:park");
        assertEquals(4003, post(CLOUD + "/syncDevices", json("{'type':0}")).getIntValue("code"));
    }

    @Test
    void doorAndParkEventsAreStoredOnceAndMoveWhatTheyConcern() throws Exception {
        jdbc.update("insert into company (name, type) values ('质检部', 1)");
        jdbc.update("insert into member (name, phone, type, company_id, hk_id) values ('张三', '13900001111', 2, (select max(id) from company), 'P-1')");
        JSONObject in = event("E1", 1, "D1", "{'ExtEventPersonNo':'P-1','ExtEventCardNo':'C9','ExtEventInOut':1}");
        assertEquals("success", ok(post(CLOUD + "/push/acs", in)));
        ok(post(CLOUD + "/push/acs", in));
        assertEquals("1", one("select count(*) from device_event where event_id = 'E1' and card_no = 'C9' and member_id = (select id from member where hk_id = 'P-1')"));
        assertEquals("质检部 2030-01-02 08:30:00", one("select concat(company_name, ' ', event_date) from retention where isdeleted = 0 and name = '张三'"));
        ok(post(API + "/push/acs", event("E2", 1, "D1", "{'ExtEventPersonNo':'P-1','ExtEventInOut':0}")));
        assertEquals("0", one("select count(*) from retention where isdeleted = 0 and name = '张三'"));

        Integer job = job(AUTHED_LEAVE, null, null, "沪A9");
        Integer working = job(WORKING, null, null, "沪A9");
        ok(post(CLOUD + "/push/parks", event("C1", 1, "K1", "{'plateNo':'沪A9','parkName':'北区','inoutType':1,'picUrl':{'vehiclePicUrl':'http://pic/1.jpg'}}")));
        ok(post(API + "/push/parks", event("C2", 1, "K1", "{'plateNo':'沪A8','inoutType':0}")));
        assertEquals("北区 1 http://pic/1.jpg", one("select concat(park_name, ' ', inout_type, ' ', pic_url) from car_event where event_id = 'C1'"));
        assertEquals(LEAVED.getKey(), platformJobMapper.selectById(job).getStatus());
        assertEquals(WORKING.getKey(), platformJobMapper.selectById(working).getStatus());
    }

    @Test
    void visitEventsInBothFormatsMoveTheVisitOnSite() throws Exception {
        jdbc.update("insert into visits (name, phone, company_name, status, hk_id, hk_status) values ('王五', '13900003333', '外协', 2, 'O-1', 1)");
        ok(post(CLOUD + "/push/visit", event("VE1", 1644175361, "D1", "{'orderId':'O-1'}")));
        ok(post(API + "/push/visit", event("VE1", 1644175361, "D1", "{'orderId':'O-1','visitorName':'重复'}")));
        assertEquals("0 2030-01-02 08:30:00", one("select concat(level_status, ' ', in_date) from visits where hk_id = 'O-1'"));
        assertEquals("王五 13900003333", one("select concat(visitor_name, ' ', phone) from visit_event where event_id = 'VE1' and visit_id is not null"));
        assertEquals("外协", one("select company_name from retention where isdeleted = 0 and type = 1 and phone = '13900003333'"));
        ok(post(CLOUD + "/push/visitIccm", event("VE2", 0, "D1", "{'appointRecordId':'O-1','visitStatus':2}")));
        assertEquals("1", one("select level_status from visits where hk_id = 'O-1'"));
        assertEquals("0", one("select count(*) from retention where isdeleted = 0 and phone = '13900003333'"));
        assertEquals("2", one("select count(*) from visit_event where visit_id is not null"));
    }

    @Test
    void dockEventsMoveTheDockJobByItsRules() throws Exception {
        Integer dock = dock("一号月台", 1, 0);
        jdbc.update("update platform set hk_id = 'P1' where id = ?", dock);
        Integer job = job(CALLED, 1, dock, "沪B1");
        ok(post(CLOUD + "/push/platform/workstatus", event("W1", 1, "P1", "{'workStatus':0}")));
        assertEquals(CALLED.getKey(), platformJobMapper.selectById(job).getStatus());
        ok(post(CLOUD + "/push/platform/carstatus", event("V1", 1, "P1", "{'plateNo':'沪B1','carStatus':1,'picUrl':'http://pic/2.jpg'}")));
        assertEquals(WORKING.getKey(), platformJobMapper.selectById(job).getStatus());
        assertEquals(dock + " http://pic/2.jpg", one("select concat(platform_id, ' ', img_url) from platform_event where car_code_front = '沪B1'"));
        ok(post(CLOUD + "/push/platform/workstatus", event("W2", 1, "P1", "{'workStatus':0}")));
        assertEquals(DONE.getKey(), platformJobMapper.selectById(job).getStatus());
        assertEquals("开始作业,完成作业", one("select group_concat(content order by id) from platform_log where job_id = " + job));
    }

    @Test
    void signInLinksLedTextsBroadcastsAndSubscriptions() throws Exception {
        HkPlatform hk = hk();
        signIn();
        String url = ok(post(CLOUD + "/getServiceUrl", json("{'componentId':'visitor'}")));
        assertTrue(url.startsWith("http://127.0.0.1:" + hk.port() + "/portal/component/visitor?ticket="), url);
        assertEquals("tester", hk.kind("login").values().iterator().next().getString("username"));
        String link = ok(get(CLOUD + "/getHkMenuLink?type=1"));
        String hkToken = link.substring(link.indexOf("token=") + 6);
        assertEquals("http://127.0.0.1:" + hk.port() + "/portal/ui/parking?token=" + hkToken, link);
        assertEquals("tester", DESUtil.verifyHkToken((String) redisTemplate.opsForValue().get("hk_token_" + hkToken)));
        assertEquals(hkToken, JSON.parseObject((String) redisTemplate.opsForValue().get("token_" + token)).getString("hkMenuToken"));
        redisTemplate.delete("hk_token_" + hkToken);
        assertEquals(List.of(0, 1, 2, 3), ok(get(CLOUD + "/getHkMenuConfig")));

        jdbc.update("insert into device (name, no, type) values ('一号屏', 'L1', 2)");
        ok(post(CLOUD + "/setLedContent", json("{'deviceId':" + one("select max(id) from device") + ",'content':'请沪A1到一号月台'}")));
        assertEquals("请沪A1到一号月台", hk.kind("led").get("L1").getJSONObject("params").getJSONArray("regions").getJSONObject(0).getString("content"));
        assertEquals("0", this.<JSONObject>ok(post(CLOUD + "/testLed", json("{'method':'showText','params':{'regions':[{'content':'测试'}]}}"))).getString("code"));
        assertTrue(hk.kind("led").containsKey("6a5498e9df924befbb9530e467e5e809"));
        ok(post(CLOUD + "/testBroadcast", json("{'audioPointIndexCode':['A1'],'content':'广播测试'}")));
        assertEquals("广播测试", hk.kind("broadcast").get("A1").getString("content"));
        assertNull(ok(post(CLOUD + "/cancelEventSub", json("{}"))));
        assertTrue(hk.kind("unsubscribed").keySet().containsAll(List.of("196893", "771760130")));
    }
}

/*
 * Calls the open routes under /cloudService/hk/api against rows written straight into the database
 * and checks the answers. Single sign-on tokens are made with the application's own DES utility
 * and kept in Redis, and each decode call is written to the interface log. The dock routes are
 * checked against three docks (busy, idle and disabled) and one job of each status.
 */
package com.evlavik.cloud.openapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.cloud.DockTestBase;
import com.evlavik.core.utils.DESUtil;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The open API the security platform calls: single sign-on, water and gas, the dock figures. */
class HkOpenApiTest extends DockTestBase {

    static final String API = "/cloudService/hk/api";

    @Test
    void aSingleSignOnTokenDecodesOnceForALiveUser() throws Exception {
        jdbc.update("insert into system_user (username, status, isdeleted) values ('sso_on', 0, 0), ('sso_off', 1, 0)");
        String token = DESUtil.generateTokenToHk("sso_on", 60, redisTemplate);
        JSONObject first = get(API + "/water/decodeToken?token=" + token);
        assertEquals("0", first.getString("code"));
        assertEquals("sso_on", first.getJSONObject("data").getString("userId"));
        // A token decodes only once; a second call with the same token gets -1.
        assertEquals("-1", get(API + "/water/decodeToken?token=" + token).getString("code"));
        String disabled = DESUtil.generateTokenToHk("sso_off", 60, redisTemplate);
        // A token for the disabled user sso_off gets -2. The test then deletes that token's Redis
        // key itself.
        assertEquals("-2", get(API + "/water/decodeToken?token=" + disabled).getString("code"));
        redisTemplate.delete("hk_token_" + disabled);
        // All three decode calls are logged, including the two refused ones.
        assertEquals(3, jdbc.queryForObject("select count(*) from interface_log where url = '/hk/api/water/decodeToken' and type = 0", Integer.class));
    }

    @Test
    void waterAndGasByMonthAndForTwelveMonths() throws Exception {
        // This month's water is 5+7=12, last month's is 3 and the same month last year is 4. Gas
        // has only this month's 2.
        jdbc.update("insert into platform_water_gas (type, time_info, num, isdeleted) values (0, NOW(), 5, 0), (0, NOW(), 7, 0),"
                + " (0, NOW() - INTERVAL 1 MONTH, 3, 0), (0, NOW() - INTERVAL 1 YEAR, 4, 0), (1, NOW(), 2, 0)");
        JSONObject water = ok(post(API + "/water/dataByMonth", new JSONObject()));
        assertEquals(List.of(12, 3, 4), List.of(water.getIntValue("thisMonth"), water.getIntValue("lastMonth"), water.getIntValue("lastYearMonth")));
        JSONArray months = ok(post(API + "/water/lastMonthsDataList", null));
        // Twelve monthly entries end with this month: index 10 is last month's 3 and index 11 is
        // this month's 12.
        assertEquals(List.of(12, 3, 12), List.of(months.size(), months.getJSONObject(10).getIntValue("num"), months.getJSONObject(11).getIntValue("num")));
        assertEquals(2, this.<JSONObject>ok(post(API + "/gas/dataByMonth", new JSONObject())).getIntValue("thisMonth"));
        assertEquals(2, this.<JSONArray>ok(post(API + "/gas/lastMonthsDataList", null)).getJSONObject(11).getIntValue("num"));
    }

    @Test
    void dockFiguresForTheBigScreen() throws Exception {
        Integer busy = dock("Z1", 1, 0);
        Integer idle = dock("Z2", 1, 0);
        dock("Z3", 1, 1);
        Integer working = job(WORKING, 1, busy, "沪Z1");
        // job() runs first and returns the new id, which the update then marks as done today.
        jdbc.update("update platform_job set done_date = ? where id = ?", new Date(), job(DONE, 1, idle, "沪Z2"));
        // The waiting 沪Z3 job becomes the only type 1 job, which the outNumList count then
        // reflects.
        jdbc.update("update platform_job set type = 1 where id = ?", job(WAIT_CALL, 1, null, "沪Z3"));
        jdbc.update("insert into platform_log (platform_id, content, isdeleted) values (?, '开始作业', 0)", busy);
        jdbc.update("insert into platform_warn_event (platform_id, type, content, isdeleted) values (?, 0, '沪Z1作业超时', 0)", busy);

        JSONObject orders = ok(post(API + "/platform/orderNumByDate", "{\"days\":3}"));
        // Three dates end with today, where the two type 0 jobs count as in and the type 1 job
        // counts as out.
        assertEquals(List.of(3, 2, 1), List.of(orders.getJSONArray("dateList").size(), orders.getJSONArray("inNumList").getIntValue(2),
                orders.getJSONArray("outNumList").getIntValue(2)));
        JSONObject docks = ok(post(API + "/platform/totalNumByStatus", new JSONObject()));
        // Z1 has the working job, Z2 only a finished one, and Z3 is disabled, giving one dock of
        // each kind.
        assertEquals(List.of(3, 1, 1, 1), List.of(docks.getIntValue("total"), docks.getIntValue("working"), docks.getIntValue("idle"), docks.getIntValue("disabled")));
        assertEquals("沪Z1", this.<JSONArray>ok(post(API + "/platform/workingDataList", new JSONObject())).getJSONObject(0).getString("carCodeFront"));
        JSONObject info = ok(post(API + "/platform/workDataInfo", "{\"platformId\":" + busy + "}"));
        assertEquals(List.of("B沪Z1", working), List.of(info.getString("billCode"), info.getInteger("jobId")));
        JSONObject cars = ok(post(API + "/platform/carStatusNum", new JSONObject()));
        assertEquals(List.of(1, 1, 1), List.of(cars.getIntValue("working"), cars.getIntValue("waitCall"), cars.getIntValue("done")));
        JSONObject log = this.<JSONArray>ok(post(API + "/platform/carLogsList", "{\"limit\":1}")).getJSONObject(0);
        // Each log is joined to its dock's name.
        assertEquals("Z1开始作业", log.getString("platformName") + log.getString("content"));
        assertEquals("沪Z3", this.<JSONObject>ok(post(API + "/platform/queueList", new JSONObject())).getJSONArray("waitList").getJSONObject(0).getString("carCodeFront"));
        assertEquals("Z1", this.<JSONArray>ok(post(API + "/platform/warningEventList", new JSONObject())).getJSONObject(0).getString("platformName"));
        JSONArray statuses = ok(post(API + "/platform/getStatusList", null));
        // One status per dock, 1, 0 and 2, for the three docks set up above.
        assertEquals(List.of(1, 0, 2), statuses.stream().map(s -> ((JSONObject) s).getInteger("status")).toList());
    }
}

/*
 * Tests park reservations, stored as park_book rows, through the plain and cloud-service
 * controllers. insert() runs one SQL insert and returns its generated id through last_insert_id().
 * The second test authorises every car against every park in one batch and shows that a repeated
 * batch adds nothing. It checks the copied car code and the rows' starting state, resets a failed
 * row with reUpdate, and deletes rows whose reservation is held on the platform stub.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.HkPlatform;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Park reservations through both controllers: CRUD, a batch of cars authorised, one re-issued; each is left due for the scheduler. */
class ParkBookTest extends BaseTest {

    static final String C = "/cloudService/business/parkBook";

    @Autowired
    JdbcTemplate jdbc;

    Integer insert(String sql) {
        jdbc.update(sql);
        return jdbc.queryForObject("select last_insert_id()", Integer.class);
    }

    @Test
    void manageParkBooksThroughBothControllers() throws Exception {
        signIn();
        // A shared time window for both crud runs, each of which changes carCode.
        String window = "'startTime':'2030-01-01 08:00:00','endTime':'2030-01-02 08:00:00'";
        crud("/business/parkBook", JSON.parseObject("{'carCode':'沪F10001'," + window + "}"), "carCode", "沪F10002");
        crud(C, JSON.parseObject("{'carCode':'沪F20001'," + window + "}"), "carCode", "沪F20002");
    }

    @Test
    void authorisesABatchOfCarsAndReissuesOne() throws Exception {
        signIn();
        Integer car = insert("insert into cars (code) values ('沪H10001')");
        Integer other = insert("insert into cars (code) values ('沪H10002')");
        Integer park = insert("insert into parks (name) values ('一号停车场')");
        Integer second = insert("insert into parks (name) values ('二号停车场')");
        // Two cars by two parks give one row per pair, four in all; the same body again adds none.
        String body = "{'idList':[" + car + "," + other + "],'parkIdList':[" + park + "," + second + "],'startTime':'2030-03-01 00:00:00','endTime':'2030-04-01 00:00:00'";
        assertEquals(4, (Integer) ok(post(C + "/batchAuth", JSON.parseObject(body + "}"))));
        assertEquals(0, (Integer) ok(post(C + "/batchAuth", JSON.parseObject(body + ",'remark':'again'}"))));
        // A single create with carId fills car_code from the car record.
        Integer single = ok(post(C + "/create", JSON.parseObject("{'carId':" + other + ",'parkId':" + park + "}")));
        assertEquals("沪H10002", jdbc.queryForObject("select car_code from park_book where id = ?", String.class, single));
        // Rows start with hk_status 0 and creator 1.
        Map<String, Object> row = jdbc.queryForMap("select * from park_book where car_id = " + car + " and park_id = " + park);
        assertEquals("沪H10001", row.get("car_code"));
        assertEquals(0, row.get("hk_status"));
        assertEquals(1, row.get("creator"));
        // A page filtered by car and park returns that park's name alongside.
        JSONObject page = ok(post(C + "/page", JSON.parseObject("{'page':1,'capacity':10,'model':{'carId':" + car + ",'parkId':" + second + "}}")));
        assertEquals("二号停车场", page.getJSONArray("records").getJSONObject(0).getString("parkName"));

        // An end time before the start time is refused with code 4000.
        assertEquals(4000, post(C + "/batchAuth", JSON.parseObject("{'idList':[" + car + "],'parkIdList':[" + park + "],'startTime':'2030-03-01 00:00:00','endTime':'2030-02-01 00:00:00'}")).getIntValue("code"));

        // A failed row, with status 2 and an error text, is reset by reUpdate: status back to 0,
        // hk_id kept and the error cleared. An unknown id gives 4000.
        jdbc.update("update park_book set hk_status = 2, hk_id = 'R-1', hk_info = '车位已满' where id = ?", row.get("id"));
        ok(post(C + "/reUpdate", JSON.parseObject("{'id':" + row.get("id") + "}")));
        Map<String, Object> due = jdbc.queryForMap("select * from park_book where id = ?", row.get("id"));
        assertEquals(0, due.get("hk_status"));
        assertEquals("R-1", due.get("hk_id"));
        assertNull(due.get("hk_info"));
        assertEquals(4000, post(C + "/reUpdate", JSON.parseObject("{'id':-1}")).getIntValue("code"));

        // The platform stub holds reservation R-1, and deleting the rows removes it there too.
        HkPlatform hk = hk();
        hk.kind("reservation").put("R-1", new JSONObject());
        ok(get(C + "/delete/batch?ids=" + row.get("id") + "," + single));
        assertTrue(hk.kind("reservation").isEmpty());
    }
}

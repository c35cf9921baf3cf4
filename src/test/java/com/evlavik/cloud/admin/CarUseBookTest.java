/*
 * Tests car-use booking endpoints on tomorrow's date. Cars and members are inserted straight into
 * the database, and their ids are read back. signInMember signs in a user who carries a member id.
 * The main test runs in order: a refusal for a user without a member id, a first booking, an
 * overlapping request that is rejected, a back-to-back booking, a zero-length request, then the
 * detail, list and free-period checks. It ends with a revoke by another member, a revoke by the
 * owner, and a new booking in the freed slot.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.core.model.LoginUserInfo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.time.LocalDate;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Car-use bookings: applications by members only, no two live bookings of a car overlapping, free periods, revoking. */
class CarUseBookTest extends BaseTest {

    static final String C = "/cloudService/business/carUseBook";

    /**
     * Tomorrow's date in LocalDate's yyyy-MM-dd form. It is computed once, when the class loads.
     */
    static final String DAY = LocalDate.now().plusDays(1).toString();

    @Autowired
    JdbcTemplate jdbc;

    Integer insert(String sql) {
        jdbc.update(sql);
        // Reads back the id generated by the insert just run, using MySQL's last_insert_id().
        return jdbc.queryForObject("select last_insert_id()", Integer.class);
    }

    void signInMember(Integer memberId) {
        LoginUserInfo info = new LoginUserInfo();
        // The user id is the member id plus 1000, so member 5 signs in as user 1005 with
        // permission "business:*".
        info.setId(memberId + 1000);
        info.setMemberId(memberId);
        info.setPermissions(Collections.singletonList("business:*"));
        signIn(info);
    }

    JSONObject apply(Integer car, String from, String to) throws Exception {
        // Builds times from DAY and "HH:mm", so apply(car, "09:00", "11:00") sends startTime DAY +
        // " 09:00:00". The reason is the start text; fastjson accepts the single-quoted keys.
        return post(C + "/create", JSON.parseObject("{'carId':" + car + ",'startTime':'" + DAY + " " + from + ":00','endTime':'" + DAY + " " + to + ":00','reason':'" + from + "'}"));
    }

    @Test
    void manageBookingsAsAMember() throws Exception {
        Integer car = insert("insert into cars (code) values ('沪J10001')");
        signInMember(insert("insert into member (name) values ('申请人甲')"));
        crud(C, JSON.parseObject("{'carId':" + car + ",'startTime':'" + DAY + " 08:00:00','endTime':'" + DAY + " 09:00:00','reason':'送货'}"), "reason", "接待");
    }

    @Test
    void appliesListsFreePeriodsAndRevokes() throws Exception {
        Integer car = insert("insert into cars (code) values ('沪J20001')");
        signIn();
        // A plain signIn() user gets code 4003 when applying.
        JSONObject refused = apply(car, "09:00", "11:00");
        assertEquals(4003, refused.getIntValue("code"));
        assertEquals("非内部人员无法进行该操作", refused.getString("message"));

        Integer member = insert("insert into member (name) values ('申请人乙')");
        signInMember(member);
        Integer id = ok(apply(car, "09:00", "11:00"));
        // 10:00–12:00 overlaps the 09:00–11:00 booking and is refused.
        assertEquals("该时段车辆已被预约", apply(car, "10:00", "12:00").getString("message"));
        // 11:00–12:00 starts where the first booking ends and is accepted, so touching ends do not
        // count as overlap.
        ok(apply(car, "11:00", "12:00"));
        // A booking whose start equals its end gets code 4000.
        assertEquals(4000, apply(car, "12:00", "12:00").getIntValue("code"));

        JSONObject one = ok(get(C + "/" + id));
        assertEquals("沪J20001", one.getString("carCode"));
        assertEquals("申请人乙", one.getString("memberName"));
        assertTrue(one.getBoolean("canRevoke"));
        JSONArray list = ok(post(C + "/carUseBookList", JSON.parseObject("{'carId':" + car + ",'startTime':'" + DAY + " 00:00:00'}")));
        assertEquals(2, list.size());
        // The day's free periods run from 00:00 to 09:00, then from 12:00 on. The adjacent
        // bookings 09:00–11:00 and 11:00–12:00 together cover 09:00–12:00.
        JSONArray free = ok(get(C + "/carCanReservationDate?carId=" + car + "&dateDay=" + DAY));
        assertEquals(DAY + " 00:00:00", free.getJSONObject(0).getString("startTime"));
        assertEquals(DAY + " 09:00:00", free.getJSONObject(0).getString("endTime"));
        assertEquals(DAY + " 12:00:00", free.getJSONObject(1).getString("startTime"));
        // A dateDay that is not a date gets code 4000.
        assertEquals(4000, get(C + "/carCanReservationDate?carId=" + car + "&dateDay=tomorrow").getIntValue("code"));

        // member + 1 is a different member id, so revoking someone else's booking gets code 4000.
        signInMember(member + 1);
        assertEquals(4000, get(C + "/revoke?id=" + id).getIntValue("code"));
        signInMember(member);
        assertEquals("操作成功", ok(get(C + "/revoke?id=" + id + "&info=行程取消")));
        // The revoked booking has status 3, and the info text is stored in revoke_info.
        assertEquals("行程取消", jdbc.queryForObject("select revoke_info from car_use_book where status = 3 and id = " + id, String.class));
        // 10:00–11:00 now succeeds, so a revoked booking no longer blocks its slot.
        ok(apply(car, "10:00", "11:00"));
    }
}

/*
 * Tests logistics bookings against a booking reason whose limitNum caps each day's total quantity.
 * reason() signs in as admin to create the reason, so tests sign in as a member afterwards with
 * signInMember. signInMember gives user id 2 a member id and business:* permission. apply() builds
 * the car plate from the quantity, so quantity 6 gives 沪A10006. Quantities are compared with
 * compareTo because BigDecimal.equals also compares scale.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.PlatformJob;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Logistics-vehicle bookings: admin CRUD, the day's bookable quantity, apply (with its dock job) and detail. */
class PlatformBooksTest extends BaseTest {

    static final String BOOKS = "/cloudService/business/platformBooks";

    static final String DAY = "2030-01-02 09:00:00";

    @Autowired
    MemberMapper memberMapper;

    @Autowired
    PlatformJobMapper platformJobMapper;

    /**
     * An internal member inserted straight through the mapper; its id becomes the driver id of
     * later bookings.
     */
    Integer driver(String name, String phone) {
        Member member = new Member();
        member.setName(name);
        member.setPhone(phone);
        member.setType(Constants.MEMBER_INTERNAL);
        memberMapper.insert(member);
        return member.getId();
    }

    void signInMember(Integer memberId) {
        LoginUserInfo info = new LoginUserInfo();
        info.setId(2);
        info.setMemberId(memberId);
        info.setPermissions(List.of("business:*"));
        signIn(info);
    }

    Integer reason(int limit, int status) throws Exception {
        signIn();
        return ok(post("/cloudService/business/platformReason/create",
                JSON.parseObject("{\"reason\":\"送货" + limit + "\",\"limitNum\":" + limit + ",\"groupId\":7,\"status\":" + status + "}")));
    }

    BigDecimal surplus(Integer reasonId, String day) throws Exception {
        return ok(post(BOOKS + "/checkSurplusNum", JSON.parseObject("{\"reasonId\":" + reasonId + ",\"arriveDate\":\"" + day + "\"}")));
    }

    JSONObject apply(Integer reasonId, int num, String day) throws Exception {
        return post(BOOKS + "/apply", JSON.parseObject("{\"reasonId\":" + reasonId + ",\"totalNum\":" + num
                + ",\"carCodeFront\":\"沪A1000" + num + "\",\"arriveDate\":\"" + day + "\"}"));
    }

    @Test
    void manageBookings() throws Exception {
        signIn();
        crud(BOOKS, JSON.parseObject("{\"carCodeFront\":\"沪A12345\",\"driverName\":\"张三\",\"totalNum\":5,\"arriveDate\":\"" + DAY + "\"}"),
                "carCodeFront", "沪B54321");
    }

    @Test
    void applyWithinTheDaysQuantityCreatesAJobWaitingForSignIn() throws Exception {
        Integer reasonId = reason(10, 0);
        Integer memberId = driver("李四", "13900000001");
        signInMember(memberId);
        // With limit 10, booking 6 leaves 4 for the same day even at another hour, while the next
        // day still has 10. A further 5 exceeds the 4 and gets code 4000.
        assertEquals(0, new BigDecimal(10).compareTo(surplus(reasonId, DAY)));

        Integer id = ok(apply(reasonId, 6, DAY));
        assertEquals(0, new BigDecimal(4).compareTo(surplus(reasonId, "2030-01-02 18:00:00")));
        assertEquals(0, new BigDecimal(10).compareTo(surplus(reasonId, "2030-01-03 09:00:00")));
        JSONObject over = apply(reasonId, 5, DAY);
        assertEquals(4000, over.getIntValue("code"));
        assertEquals("超出当日可预约量", over.getString("message"));

        // The detail joins the driver's name and phone, the reason name and the dock job's status.
        // The job is type FOUR, takes group 7 from the reason, and names the member as both driver
        // and creator.
        JSONObject books = ok(get(BOOKS + "/getDetail?id=" + id));
        assertEquals("李四", books.getString("driverName"));
        assertEquals("13900000001", books.getString("driverPhone"));
        assertEquals("送货10", books.getString("reasonName"));
        assertEquals(Constants.PlatformJobStatus.WAIT_SIGN_IN.getKey(), books.getInteger("jobStatus"));
        PlatformJob job = platformJobMapper.selectById(books.getInteger("jobId"));
        assertEquals(Constants.FOUR, job.getType());
        assertEquals(7, job.getPlatformGroupId());
        assertEquals("沪A10006", job.getCarCodeFront());
        assertEquals(memberId, job.getDriverId());
        assertEquals(memberId, job.getCreator());
    }

    @Test
    void onlyMembersBookAndOnlyTheirOwn() throws Exception {
        Integer reasonId = reason(10, 0);
        Integer closed = reason(20, 1);
        // Signed in as admin rather than as a member, apply is refused with 4003.
        signIn();
        assertEquals(4003, apply(reasonId, 1, DAY).getIntValue("code"));

        signInMember(driver("王五", "13900000002"));
        // A closed reason (status 1) and a quantity of 0 are both refused with 4000.
        assertEquals(4000, apply(closed, 1, DAY).getIntValue("code"));
        assertEquals(4000, apply(reasonId, 0, DAY).getIntValue("code"));
        Integer id = ok(apply(reasonId, 2, DAY));

        // Another member may not read this booking's detail and gets 4003.
        signInMember(driver("赵六", "13900000003"));
        assertEquals(4003, get(BOOKS + "/getDetail?id=" + id).getIntValue("code"));
    }
}

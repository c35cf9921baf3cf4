/*
 * Tests member cards and how each card action reaches the security platform stub from hk(). Before
 * each test the stub is started, the admin signed in and a member with platform id P1 inserted
 * straight through the mapper. member(hkId) can also make a member with no platform id. One card
 * is followed from create through loss, recovery, refund and reuse of its code, checking the
 * stub's card map and the stored status after each step.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.dao.business.MemberCardMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Member;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import stubs.HkPlatform;

import java.io.IOException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class MemberCardTest extends BaseTest {

    @Autowired
    MemberMapper memberMapper;

    @Autowired
    MemberCardMapper memberCardMapper;

    /**
     * The platform stub is started anew for each test by memberOnThePlatform.
     */
    HkPlatform hk;

    Integer member;

    @BeforeEach
    void memberOnThePlatform() throws IOException {
        hk = hk();
        signIn();
        member = member("P1");
    }

    /**
     * The returned id is set on the entity by the mapper insert; a null hkId gives a member the
     * platform does not know.
     */
    Integer member(String hkId) {
        Member one = new Member();
        one.setName("持卡人");
        one.setHkId(hkId);
        memberMapper.insert(one);
        return one.getId();
    }

    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    @Test
    void manageCardsThroughBothControllers() throws Exception {
        crud("/business/memberCard", json("{'memberId':" + member + ",'code':'C1001'}"), "remark", "补办");
        crud("/cloudService/business/memberCard", json("{'memberId':" + member + ",'code':'C2001'}"), "remark", "新办");
        // Across both crud runs the stub saw four calls ending in /card/bindings, and no card is
        // left on it afterwards.
        assertEquals(4, hk.calls.stream().filter(call -> call.path.endsWith("/card/bindings")).count());
        assertEquals(0, hk.kind("card").size());
    }

    @Test
    void lossFoundAndReturnReachThePlatform() throws Exception {
        Integer card = ok(post("/cloudService/business/memberCard/create", json("{'memberId':" + member + ",'code':'C3001'}")));
        // A card for a member with a platform id is bound to that person on the platform and
        // stored with hkStatus 1; a member without one gives hkStatus 2 further down.
        assertEquals("P1", hk.kind("card").get("C3001").getString("personId"));
        assertEquals(1, memberCardMapper.selectById(card).getHkStatus());
        JSONObject page = ok(post("/business/memberCard/page", json("{'page':1,'capacity':10,'model':{'code':'C3001'}}")));
        assertEquals("持卡人", page.getJSONArray("records").getJSONObject(0).getString("memberName"));

        // Loss and recovery take a list of ids, and loss stores status 1. batchUpdate with status
        // 1 also marks the card lost on the platform.
        ok(post("/cloudService/business/memberCard/batchLoss", JSON.parseArray("[{'id':" + card + "}]")));
        assertEquals("loss", hk.kind("card").get("C3001").getString("status"));
        assertEquals(1, memberCardMapper.selectById(card).getStatus());
        ok(post("/cloudService/business/memberCard/batchUnLoss", JSON.parseArray("[{'id':" + card + "}]")));
        assertEquals("normal", hk.kind("card").get("C3001").getString("status"));
        ok(post("/business/memberCard/batchUpdate", JSON.parseArray("[{'id':" + card + ",'status':1}]")));
        assertEquals("loss", hk.kind("card").get("C3001").getString("status"));

        // Refund stores status 2 and removes the card from the platform. After that, loss,
        // recovery and a second refund are all refused with the same message, and the status stays
        // 2.
        ok(post("/cloudService/business/memberCard/refundCard", json("{'id':" + card + "}")));
        assertEquals(2, memberCardMapper.selectById(card).getStatus());
        assertNull(hk.kind("card").get("C3001"));
        for (String again : new String[]{"batchUnLoss", "batchLoss"}) {
            assertEquals("卡片已退", post("/cloudService/business/memberCard/" + again, JSON.parseArray("[{'id':" + card + "}]")).getString("message"));
        }
        assertEquals("卡片已退", post("/cloudService/business/memberCard/refundCard", json("{'id':" + card + "}")).getString("message"));
        assertEquals(2, memberCardMapper.selectById(card).getStatus());
        // A refunded card's code is free again, so C3001 can be issued once more, but only once:
        // the next create with it is refused.
        ok(post("/business/memberCard/create", json("{'memberId':" + member + ",'code':'C3001'}")));
        assertEquals("卡号已被使用", post("/cloudService/business/memberCard/create", json("{'memberId':" + member + ",'code':'C3001','remark':'重复'}")).getString("message"));

        Integer notOnPlatform = ok(post("/cloudService/business/memberCard/create", json("{'memberId':" + member(null) + ",'code':'C4001'}")));
        assertEquals(2, memberCardMapper.selectById(notOnPlatform).getHkStatus());
        // Posted with no body, queryCard on both controllers returns three cards: the number this
        // test created, the refunded one included.
        assertEquals(3, this.<JSONArray>ok(post("/cloudService/business/memberCard/queryCard", null)).size());
        assertEquals(3, this.<JSONArray>ok(post("/business/memberCard/queryCard", null)).size());
    }
}

/*
 * Tests the area, position and user-action endpoints as a signed-in user. Most checks go through
 * BaseTest's crud helper, which takes a base path, a create body, a field name and a new value for
 * that field. The area test also builds a province with one child city, then checks listing by
 * parent, top-level listing and name-filtered tree listing.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Areas, positions and the user action log. */
class BasicDataTest extends BaseTest {

    @Test
    void manageAreas() throws Exception {
        signIn();
        crud("/cloudService/business/areas", JSONObject.parseObject("{\"name\":\"江苏省\",\"type\":1,\"code\":\"32\"}"), "name", "浙江省");
    }

    @Test
    void listAreasAndChildrenOfAParent() throws Exception {
        signIn();
        // The returned id of the province becomes the parentId of the city created next.
        Integer province = ok(post("/cloudService/business/areas/create", JSONObject.parseObject("{\"name\":\"测试省\",\"type\":1}")));
        ok(post("/cloudService/business/areas/create", JSONObject.parseObject("{\"name\":\"测试市\",\"type\":2,\"parentId\":" + province + "}")));

        // Listing by the province id returns only the one city just created.
        JSONArray children = ok(post("/cloudService/business/areas/listByParentId", JSONObject.parseObject("{\"parentId\":" + province + "}")));
        assertEquals(1, children.size());
        assertEquals("测试市", children.getJSONObject(0).getString("name"));
        // With an empty body, the province appears among the results and its child city does not.
        JSONArray top = ok(post("/cloudService/business/areas/listByParentId", new JSONObject()));
        assertEquals(true, top.stream().anyMatch(a -> "测试省".equals(((JSONObject) a).getString("name"))));
        assertEquals(true, top.stream().noneMatch(a -> "测试市".equals(((JSONObject) a).getString("name"))));

        JSONArray all = ok(post("/cloudService/business/areas/treeList", JSONObject.parseObject("{\"name\":\"测试\"}")));
        // The filter "测试" is the shared prefix of both names created here, so two rows are
        // expected.
        assertEquals(2, all.size());
    }

    @Test
    void managePositions() throws Exception {
        signIn();
        crud("/cloudService/business/position", JSONObject.parseObject("{\"name\":\"保安\",\"sortnum\":1}"), "name", "保洁");
        // A second position is created and then looked up by exact name; one match is expected.
        ok(post("/cloudService/business/position/create", JSONObject.parseObject("{\"name\":\"司机\"}")));
        JSONArray list = ok(post("/cloudService/business/position/list", JSONObject.parseObject("{\"name\":\"司机\"}")));
        assertEquals(1, list.size());
    }

    @Test
    void userActionLogThroughBothControllers() throws Exception {
        signIn();
        // The same user-action log is exercised through both controller paths, each with its own
        // body and update value.
        crud("/business/userAction", JSONObject.parseObject("{\"memberId\":1,\"type\":1,\"content\":\"登录\"}"), "content", "退出");
        crud("/cloudService/business/userAction", JSONObject.parseObject("{\"memberId\":2,\"type\":2,\"content\":\"拉黑\"}"), "content", "解除");
    }
}

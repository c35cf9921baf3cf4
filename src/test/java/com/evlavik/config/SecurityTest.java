package com.evlavik.config;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.model.ApiResponse;
import org.junit.jupiter.api.Test;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A public route, as the @LoginNoRequired controllers of the program declare them. */
@RestController
@LoginNoRequired
class PublicRoute {
    @GetMapping("/cloudService/securityTest/open")
    public ApiResponse<String> open() {
        return ApiResponse.success("open");
    }
}

class SecurityTest extends BaseTest {

    private static final String PAGE = "{\"page\":1,\"capacity\":10,\"model\":{}}";

    @Test
    void cloudRoutesNeedATokenAndThePermission() throws Exception {
        assertEquals(4001, post("/cloudService/business/category/page", JSONObject.parseObject(PAGE)).getIntValue("code"));
        signIn("business:areas:query");
        assertEquals(4003, post("/cloudService/business/category/page", JSONObject.parseObject(PAGE)).getIntValue("code"));
        ok(post("/cloudService/business/areas/page", JSONObject.parseObject(PAGE)));
        signIn("business:category:query");
        ok(post("/cloudService/business/category/page", JSONObject.parseObject(PAGE)));
    }

    @Test
    void businessRoutesCheckThroughShiro() throws Exception {
        assertEquals(4001, post("/business/category/page", JSONObject.parseObject(PAGE)).getIntValue("code"));
        signIn("business:areas:query");
        assertEquals(4003, post("/business/category/page", JSONObject.parseObject(PAGE)).getIntValue("code"));
        signIn("business:category:*");
        ok(post("/business/category/page", JSONObject.parseObject(PAGE)));
    }

    @Test
    void loginNoRequiredRouteAnswersWithoutToken() throws Exception {
        assertEquals("open", ok(get("/cloudService/securityTest/open")));
    }

    @Test
    void errorsBecomeFailedAnswers() throws Exception {
        signIn();
        JSONObject answer = get("/cloudService/business/category/delete/batch?ids=x");
        assertEquals(5000, answer.getIntValue("code"));
        assertEquals(4000, get("/cloudService/business/category/abc").getIntValue("code"));
    }

    @Test
    void repeatedRequestIsRefused() throws Exception {
        signIn();
        JSONObject category = JSONObject.parseObject("{\"name\":\"repeat\",\"type\":1}");
        ok(post("/cloudService/business/category/create", category));
        JSONObject again = post("/cloudService/business/category/create", category);
        assertEquals(4000, again.getIntValue("code"));
        assertEquals("请勿重复提交", again.getString("message"));
    }
}

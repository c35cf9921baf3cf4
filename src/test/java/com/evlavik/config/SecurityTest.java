/*
 * Checks the request filters on two route families. /cloudService routes answer 4001 with no token
 * and 4003 without the needed permission; /business routes do the same through the Shiro check,
 * where a wildcard permission also grants access. A route declared in this file shows that
 * @LoginNoRequired lifts the token check. Thrown errors and a repeated create come back as failed
 * answers carrying codes.
 */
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

    /**
     * Page request with an empty filter model; each post parses it into a fresh JSONObject.
     */
    private static final String PAGE = "{\"page\":1,\"capacity\":10,\"model\":{}}";

    @Test
    void cloudRoutesNeedATokenAndThePermission() throws Exception {
        // No sign-in yet, so the answer is 4001 rather than 4003.
        assertEquals(4001, post("/cloudService/business/category/page", JSONObject.parseObject(PAGE)).getIntValue("code"));
        // A user holding only business:areas:query reaches the areas page but gets 4003 on
        // categories, so each route checks its own permission, not merely that someone is signed
        // in.
        signIn("business:areas:query");
        assertEquals(4003, post("/cloudService/business/category/page", JSONObject.parseObject(PAGE)).getIntValue("code"));
        ok(post("/cloudService/business/areas/page", JSONObject.parseObject(PAGE)));
        // Signing in again with business:category:query is enough for the category page.
        signIn("business:category:query");
        ok(post("/cloudService/business/category/page", JSONObject.parseObject(PAGE)));
    }

    @Test
    void businessRoutesCheckThroughShiro() throws Exception {
        assertEquals(4001, post("/business/category/page", JSONObject.parseObject(PAGE)).getIntValue("code"));
        signIn("business:areas:query");
        assertEquals(4003, post("/business/category/page", JSONObject.parseObject(PAGE)).getIntValue("code"));
        // On the /business family, the wildcard business:category:* covers the page route.
        signIn("business:category:*");
        ok(post("/business/category/page", JSONObject.parseObject(PAGE)));
    }

    /** Each write, read and try-out route asks for its own permission: a user who holds another one is refused. */
    @Test
    void routesRefuseAUserWithoutTheirPermission() throws Exception {
        signIn("business:areas:query");
        // One body serves every POST route below; the expected refusal is the same whatever its
        // fields.
        String object = "{\"id\":1,\"direction\":\"up\"}";
        for (String url : new String[]{"/business/company/updateSort", "/business/deviceRole/create", "/business/deviceRole/updateById",
                "/business/deviceRole/updateStatusById", "/business/deviceRole/page", "/business/memberCard/create", "/business/memberCard/updateById",
                "/business/memberCard/refundCard", "/business/memberCard/page", "/business/member/findTypeMemberInfo", "/business/problems/create",
                "/business/problems/updateById", "/business/problems/page", "/business/carEvent/create", "/business/carEvent/page",
                "/business/carEvent/exportExcel", "/business/retention/page", "/business/retention/exportExcel", "/business/visitEvent/page",
                "/business/visitEvent/exportExcel", "/business/deviceEvent/create", "/business/deviceEvent/page",
                "/cloudService/business/carEvent/create", "/cloudService/business/carEvent/exportExcel", "/cloudService/business/device/updateEntranceById",
                "/cloudService/business/deviceRole/updateMemberRole", "/cloudService/business/memberCard/queryCard", "/cloudService/business/member/delHkForce",
                "/cloudService/business/member/batchRoleAuth", "/cloudService/business/member/empowerByList", "/cloudService/business/member/testFreeFz",
                "/cloudService/business/deviceEvent/create", "/cloudService/business/hktest/testLedAll", "/cloudService/business/hktest/testBroadcast",
                "/cloudService/business/hktest/testParkReservation", "/cloudService/business/hksync/testLed", "/cloudService/business/hksync/testBroadcast",
                "/cloudService/business/hksync/cancelEventSub", "/cloudService/business/problemLog/page", "/cloudService/business/problemLog/exportExcel",
                "/cloudService/business/problems/exportExcel", "/cloudService/business/smsEmail/testSendSms", "/cloudService/business/smsEmail/testSendEmail",
                "/cloudService/wms/test/tms/orderList", "/cloudService/wms/test/tms/orderInfo", "/cloudService/business/ywMaterial/importMaterialBatch",
                "/cloudService/business/platformWaterGas/importExcel"}) {
            assertEquals(4003, post(url, JSONObject.parseObject(object)).getIntValue("code"), url);
        }
        // batchUpdate takes a JSON array, so an empty array is sent in place of the object.
        assertEquals(4003, post("/business/memberCard/batchUpdate", new Object[0]).getIntValue("code"));
        // GET routes with path variables and query parameters are refused the same way.
        for (String url : new String[]{"/business/deviceRole/delete/1", "/business/memberCard/delete/batch?ids=1", "/business/problems/delete/1",
                "/cloudService/business/problems/1"}) {
            assertEquals(4003, get(url).getIntValue("code"), url);
        }
        // With these two permissions the same body passes the check: updateSort reaches its own
        // logic and reports that organisation 1 does not exist, while updateEntranceById succeeds.
        signIn("business:company:sort", "business:device:update");
        assertEquals("组织不存在", post("/business/company/updateSort", JSONObject.parseObject(object)).getString("message"));
        ok(post("/cloudService/business/device/updateEntranceById", JSONObject.parseObject(object)));
    }

    @Test
    void loginNoRequiredRouteAnswersWithoutToken() throws Exception {
        // No signIn in this test, so the route answers with no token.
        assertEquals("open", ok(get("/cloudService/securityTest/open")));
    }

    @Test
    void errorsBecomeFailedAnswers() throws Exception {
        signIn();
        // A non-numeric id in the batch delete fails inside the call and comes back as code 5000;
        // a non-numeric path segment below gives 4000.
        JSONObject answer = get("/cloudService/business/category/delete/batch?ids=x");
        assertEquals(5000, answer.getIntValue("code"));
        assertEquals(4000, get("/cloudService/business/category/abc").getIntValue("code"));
    }

    @Test
    void repeatedRequestIsRefused() throws Exception {
        signIn();
        // The same body is posted twice in a row: the first create is accepted, and the second is
        // refused with 4000 and the repeat-submission message.
        JSONObject category = JSONObject.parseObject("{\"name\":\"repeat\",\"type\":1}");
        ok(post("/cloudService/business/category/create", category));
        JSONObject again = post("/cloudService/business/category/create", category);
        assertEquals(4000, again.getIntValue("code"));
        assertEquals("请勿重复提交", again.getString("message"));
    }
}

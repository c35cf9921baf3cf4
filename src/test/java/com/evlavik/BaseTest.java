package com.evlavik;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.core.model.LoginUserInfo;
import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockPart;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.annotation.Transactional;
import stubs.HkPlatform;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Signs a user in as the sign-in service does (token_<token> in Redis) and calls the program through MockMvc.
 * Each test runs in a transaction that is rolled back.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
@Transactional
public abstract class BaseTest {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected RedisTemplate<String, Object> redisTemplate;

    protected String token;

    protected LoginUserInfo user;

    /** Signs in user 1 with the given permissions (none: every business permission). */
    protected String signIn(String... permissions) {
        // The test user always has id 1. With no arguments it is given "business:*".
        user = new LoginUserInfo();
        user.setId(1);
        user.setUsername("tester");
        user.setPermissions(permissions.length == 0 ? Arrays.asList("business:*") : Arrays.asList(permissions));
        return signIn(user);
    }

    protected String signIn(LoginUserInfo info) {
        user = info;
        // A 32-character hex token. The session lives in Redis for 10 minutes, which is plenty for
        // one test.
        token = UUID.randomUUID().toString().replace("-", "");
        redisTemplate.opsForValue().set("token_" + token, JSON.toJSONString(info), 10, TimeUnit.MINUTES);
        return token;
    }

    @AfterEach
    void signOut() {
        // Redis is outside the test's database transaction, so the session key is removed by hand.
        if (token != null) {
            redisTemplate.delete("token_" + token);
        }
    }

    protected JSONObject post(String url, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    protected JSONObject get(String url) throws Exception {
        return call(MockMvcRequestBuilders.get(url));
    }

    /**
     * A multipart POST as a browser sends it, the parts parsed by the program's resolver (MockMvc's multipart()
     * comes ready-parsed, and behind Shiro's request wrapper a controller could not cast it to MultipartHttpServletRequest).
     */
    protected static MockHttpServletRequestBuilder upload(String url, MockPart... parts) {
        // The parts are added to a raw request so the program's own multipart resolver parses
        // them.
        return MockMvcRequestBuilders.post(url).contentType(MediaType.MULTIPART_FORM_DATA).with(request -> {
            Arrays.stream(parts).forEach(request::addPart);
            return request;
        });
    }

    /** A file part named "file" (kept in memory, so the resolver's clean-up has nothing to delete). */
    protected static MockPart file(String filename, String content) {
        return file(filename, content.getBytes(StandardCharsets.UTF_8));
    }

    protected static MockPart file(String filename, byte[] content) {
        // delete() is a no-op because the content lives only in memory.
        return new MockPart("file", filename, content) {
            @Override
            public void delete() {
            }
        };
    }

    protected byte[] bytes(MockHttpServletRequestBuilder request) throws Exception {
        // Without a token the call goes out anonymous.
        if (token != null) {
            request.header("dm_user_token", token);
        }
        return mvc.perform(request).andReturn().getResponse().getContentAsByteArray();
    }

    protected JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSON.parseObject(new String(bytes(request), StandardCharsets.UTF_8));
    }

    /** Asserts a success answer and returns its data. */
    protected <T> T ok(JSONObject answer) {
        assertEquals(200, answer.getIntValue("code"), answer.toJSONString());
        // The caller picks T. A wrong choice fails at the caller with a ClassCastException.
        @SuppressWarnings("unchecked") T data = (T) answer.get("data");
        return data;
    }

    /** Asserts an .xlsx came back from an export route. */
    protected void assertExcel(String url, Object body) throws Exception {
        byte[] file = bytes(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
        // An .xlsx file is a ZIP, which starts with "PK". On failure the body is printed as text,
        // usually an error JSON.
        assertTrue(file.length > 2 && file[0] == 'P' && file[1] == 'K', new String(file, StandardCharsets.UTF_8));
    }

    /**
     * The CRUD set of a controller at base: create, get, update, page, export, delete, batch delete.
     * field/value: a property changed by the update and then looked for by the page.
     */
    protected void crud(String base, JSONObject model, String field, Object value) throws Exception {
        // The created row must read back with the same field value.
        Integer id = ok(post(base + "/create", model));
        assertEquals(model.get(field), this.<JSONObject>ok(get(base + "/" + id)).get(field));
        model.put("id", id);
        model.put(field, value);
        ok(post(base + "/updateById", model));
        JSONObject query = new JSONObject();
        query.put(field, value);
        JSONObject page = ok(post(base + "/page", JSON.parseObject("{\"page\":1,\"capacity\":10}").fluentPut("model", query)));
        // The updated row must be the first match on page 1.
        assertEquals(id, page.getJSONArray("records").getJSONObject(0).getInteger("id"));
        assertExcel(base + "/exportExcel", JSON.parseObject("{\"page\":1,\"capacity\":10}").fluentPut("model", query));
        ok(get(base + "/delete/" + id));
        // A deleted row reads back as null data.
        assertNull(ok(get(base + "/" + id)));
        model.remove("id");
        // The second row gets a different value from the deleted one, e.g. "浙江省" becomes "浙江省2".
        model.put(field, value + "2");
        Integer second = ok(post(base + "/create", model));
        ok(get(base + "/delete/batch?ids=" + second));
        assertNull(ok(get(base + "/" + second)));
    }

    /**
     * Static, so the stub is started only once for all tests. Port 0 lets the system pick a free
     * port.
     */
    private static HkPlatform hk;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The security platform's stand-in (one for all tests, on a free port), emptied, with HK_PARAM/HK_HOST pointed at it in this test. */
    protected HkPlatform hk() throws IOException {
        if (hk == null) {
            hk = new HkPlatform();
            hk.start(0);
        }
        hk.reset();
        // This dictionary change is rolled back with the test transaction, so every test that
        // needs the stub calls hk().
        jdbcTemplate.update("update system_dict_data set code = ? where dict_code = 'HK_PARAM' and label = 'HK_HOST'", "127.0.0.1:" + hk.port());
        return hk;
    }
}

/*
 * Shared set-up for the visit tests. It starts local WeChat and SMS stub servers once per test
 * class, points the application at their ports before each test, and keeps what they receive so
 * tests can read the last message. Helpers create staff members, sign in as them, publish approval
 * templates, build application bodies, and read visits and approval rows back from the database.
 * template() signs in as the default user, so subclasses call it before creating applications,
 * then call signInAs for the member whose step comes next.
 */
package com.evlavik.cloud.visit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.ApproveMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.VisitsMapper;
import com.evlavik.dao.business.model.Approve;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.service.business.third.EmayService;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import stubs.EmayStub;
import stubs.WxStub;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** WeChat and SMS stand-ins for the notices; staff to visit, approval templates and applications. */
abstract class VisitTestBase extends BaseTest {

    static final String VISITS = "/cloudService/business/visits/", WEB = "/cloudService/web/visitor/", STAFF = "/cloudService/web/member/";

    /**
     * Computed once as an ISO date; applications start at TOMORROW 09:00, and expected message
     * texts are built from the same value.
     */
    static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /**
     * Static, so every host in the run gets its own phone: the first gets 13900001000 and the next
     * 13900001001.
     */
    static int hosts;

    static WxStub wx;

    static EmayStub emay;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    EmayService emayService;

    @Autowired
    MemberMapper memberMapper;

    @Autowired
    VisitsMapper visitsMapper;

    @Autowired
    ApproveMapper approveMapper;

    @BeforeAll
    static void startStandIns() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through port() when the URLs
        // are set.
        wx = (WxStub) new WxStub().start(0);
        emay = (EmayStub) new EmayStub().start(0);
    }

    @AfterAll
    static void stopStandIns() {
        wx.stop();
        emay.stop();
    }

    @BeforeEach
    void pointAtStandIns() {
        // Set before each test because each test class starts its stubs on new ports while the
        // Spring context and this bean can be reused. The WeChat URL lives in the dictionary
        // table, and the SMS URL and key live in fields of the service.
        jdbc.update("update system_dict_data set code = ? where dict_code = 'WX_PARAM' and label = 'WX_URL'", "http://127.0.0.1:" + wx.port());
        ReflectionTestUtils.setField(emayService, "url", "http://127.0.0.1:" + emay.port());
        ReflectionTestUtils.setField(emayService, "secretKey", EmayStub.SECRET_KEY);
    }

    /**
     * fastjson accepts the single-quoted JSON that every test writes.
     */
    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    Integer member(String json) {
        Member member = JSON.parseObject(json, Member.class);
        // The MyBatis-Plus insert fills the generated id into the entity, and that id is returned.
        memberMapper.insert(member);
        return member.getId();
    }

    /** A staff member who can be visited, WeChat openid o-<name>. */
    Integer host(String name) {
        return member("{'name':'" + name + "','phone':'1390000" + (1000 + hosts++) + "','type':2,'status':0,'workStatus':0,"
                + "'canVisit':1,'companyId':7,'openid':'o-" + name + "','isdeleted':0}");
    }

    /** Signs the staff member in (H5 WeChat token or PC user), with the given permissions. */
    void signInAs(Integer memberId, String... permissions) {
        LoginUserInfo info = new LoginUserInfo();
        // The user id is 100 plus the member id; tests that write notices by user_id rely on the
        // same rule.
        info.setId(100 + memberId);
        info.setMemberId(memberId);
        info.setPermissions(Arrays.asList(permissions));
        signIn(info);
    }

    /** Publishes the template of a type; nodes e.g. {'type':0},{'type':1,'memberIds':'5'}. */
    Integer template(int type, String nodes) throws Exception {
        // Signs in as the default user first, which replaces the caller's session, so the caller
        // must sign in again afterwards.
        signIn();
        // The name joins the type and the length of the node text, so type 1 with {'type':0} gives
        // 模版110 and templates of different shapes get different names.
        return ok(post("/cloudService/business/approveTempl/save", json("{'type':" + type + ",'name':'模版" + type + nodes.length() + "','paramList':[" + nodes + "]}")));
    }

    JSONObject application(Integer host, String name, String phone) {
        // The openid o-<phone> is the recipient lastWx shows for the visitor's WeChat messages;
        // the visit runs from TOMORROW 09:00 to 18:00.
        return json("{'name':'" + name + "','phone':'" + phone + "','memberId':" + host + ",'companyName':'供应商','openid':'o-" + phone + "',"
                + "'starttime':'" + TOMORROW + " 09:00:00','endtime':'" + TOMORROW + " 18:00:00'}");
    }

    Visits visit(Integer id) {
        return visitsMapper.selectById(id);
    }

    List<Approve> approvals(Integer visit) {
        // Ordered by level, then by id, so index 0 is the level 1 row.
        return approveMapper.selectList(new QueryWrapper<Approve>().eq("obj_id", visit).orderByAsc("level", "id"));
    }

    /** The last WeChat template message: template|openid|keyword1. */
    static String lastWx() {
        // Throws IndexOutOfBoundsException when no message has been captured yet.
        JSONObject message = wx.messages.get(wx.messages.size() - 1);
        return message.getString("template_id") + "|" + message.getString("touser") + "|" + message.getJSONObject("data").getJSONObject("keyword1").getString("value");
    }

    static String lastSms() {
        // Phone list and text of the last SMS joined by a bar; like lastWx, it needs at least one
        // captured message.
        return emay.messages.get(emay.messages.size() - 1).get("mobiles") + "|" + emay.messages.get(emay.messages.size() - 1).get("content");
    }
}

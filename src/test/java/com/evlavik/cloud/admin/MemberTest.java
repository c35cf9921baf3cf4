/*
 * Tests members through the plain controller and the cloud-service one, and how each change is
 * mirrored on the security platform stub. The stub from hk() holds persons, door rights keyed
 * "hkId|door no", faces and cards. Helpers read members by phone or id, fetch a first page of ten,
 * and add a default door group holding door D-E. origin() runs one request under a chosen org/user
 * data origin and puts the old value back; the origin decides whether the cloud controller may
 * create members and which side syncAll takes as its source. Further tests cover spreadsheet
 * import, driver sign-up with an SMS code, WeChat sign-in through a local stub, password change
 * and the work-desk counts.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.BaseTest;
import com.evlavik.config.DataSyncConfig;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.dao.admin.response.StagingDataVO;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.business.MemberService;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.ErpStub;
import stubs.HkPlatform;
import stubs.OssStub;
import stubs.StubServer;
import stubs.WxStub;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Members through both controllers, with the work-desk figures and the WeChat sign-in of MemberService. */
class MemberTest extends BaseTest {

    /**
     * API is the plain member controller and C the cloud-service one; several tests run the same
     * request through both.
     */
    static final String API = "/business/member", C = "/cloudService/business/member";

    @Autowired
    MemberMapper memberMapper;

    @Autowired
    DataSyncConfig config;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    MemberService memberService;

    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    JSONObject page(String url, String model) throws Exception {
        // Posts page 1 with capacity 10 and the given model JSON text, and returns the data part.
        return ok(post(url, json("{'page':1,'capacity':10,'model':" + model + "}")));
    }

    Member by(String phone) {
        // Uses selectOne, so it expects at most one member per phone; it returns null when there
        // is none.
        return memberMapper.selectOne(new QueryWrapper<Member>().eq("phone", phone));
    }

    Integer status(Integer id) {
        return memberMapper.selectById(id).getStatus();
    }

    /** A door D-E in the default door group of internal staff; returns the group. */
    Integer defaultGroup() {
        // The door's generated id is written into door_ids through last_insert_id(). The second
        // last_insert_id() then gives the new role's id, each read returning the id of the insert
        // just before it.
        jdbc.update("insert into device (no, type) values ('D-E', 0)");
        jdbc.update("insert into device_role (type, is_default, door_ids) values (2, 1, last_insert_id())");
        return jdbc.queryForObject("select last_insert_id()", Integer.class);
    }

    JSONObject origin(int origin, String url, String body) throws Exception {
        // The config bean is shared, so the old origin is put back in finally even when the
        // request fails.
        Integer kept = config.getOrgUserDataOrigin();
        config.setOrgUserDataOrigin(origin);
        try {
            return post(url, json(body));
        } finally {
            config.setOrgUserDataOrigin(kept);
        }
    }

    @Test
    void manageMembersThroughBothControllers() throws Exception {
        HkPlatform hk = hk();
        signIn();
        crud(API, json("{'name':'张三','phone':'13900000001'}"), "name", "张三丰");
        // Under origin 1 the cloud controller refuses to create members; under origin 0 it creates
        // them.
        assertEquals("对不起，无权限操作！", origin(1, C + "/create", "{'name':'李','phone':'13900000002'}").getString("message"));
        assertEquals("操作成功！", ok(origin(0, C + "/create", "{'name':'李四','phone':'13900000002'}")));
        Member li = by("13900000002");
        ok(post(C + "/updateById", json("{'name':'李四四','id':" + li.getId() + "}")));
        // Renaming through the cloud controller renames the person on the platform, found by the
        // member's hkId.
        assertEquals("李四四", hk.kind("person").get(li.getHkId()).getString("personName"));
        assertEquals("李四四", this.<JSONObject>ok(get(C + "/" + li.getId())).getString("name"));
        assertEquals(1, page(C + "/page", "{'name':'李四四'}").getIntValue("total"));
        assertEquals(1, this.<JSONArray>ok(post(C + "/list", json("{'phone':'13900000002'}"))).size());
        assertEquals(1, this.<JSONArray>ok(post(API + "/findTypeMemberInfo", json("{'type':2,'phone':'13900000002'}"))).size());
        // Batch delete takes ids in the query string and removes the person from the platform.
        ok(get(C + "/delete/batch?ids=" + li.getId()));
        assertNull(hk.kind("person").get(li.getHkId()));
        Integer wang = ok(post(API + "/create", json("{'name':'王五','phone':'13900000003'}")));
        // Phone numbers must be unique among members.
        assertEquals("手机号已存在", post(API + "/create", json("{'name':'王六','phone':'13900000003'}")).getString("message"));
        // delHkForce removes the person from the platform and clears the stored hkId, while the
        // member row can still be read by id.
        ok(post(C + "/delHkForce", json("{'id':" + wang + "}")));
        assertTrue(hk.kind("person").isEmpty());
        assertNull(memberMapper.selectById(wang).getHkId());
    }

    @Test
    void labourAndOperationsMembers() throws Exception {
        hk();
        signIn();
        // The labour company is created first so the labour member can point at it; the page row
        // shows that company's name and type 0.
        Integer firm = ok(post("/business/company/createLaborServices", json("{'name':'劳务一司'}")));
        ok(post(API + "/laborMemberCreate", json("{'name':'王工','phone':'13900000011','companyId':" + firm + "}")));
        JSONObject row = page(API + "/findLaborMemberInfoPage", "{'companyId':" + firm + "}").getJSONArray("records").getJSONObject(0);
        assertEquals("劳务一司 0", row.getString("companyName") + " " + row.get("type"));
        ok(post(C + "/ywCreate", json("{'name':'运维甲','phone':'13900000012'}")));
        // Operations members made with ywCreate get no platform person, and ywList shows them with
        // type 4.
        Member yw = by("13900000012");
        assertNull(yw.getHkId());
        ok(post(C + "/ywUpdateById", json("{'name':'运维乙','id':" + yw.getId() + "}")));
        assertEquals(4, this.<JSONArray>ok(post(C + "/ywList", json("{'name':'运维乙'}"))).getJSONObject(0).getIntValue("type"));
        assertEquals(1, page(C + "/ywFindPage", "{}").getIntValue("total"));
        assertExcel(C + "/ywExportExcel", json("{'model':{}}"));
    }

    @Test
    void flagsStatusesAndTheirDoorRights() throws Exception {
        HkPlatform hk = hk();
        signIn();
        // With the default group in place, a member created afterwards gets the right "hkId|D-E"
        // on the platform.
        defaultGroup();
        Integer id = ok(post(API + "/create", json("{'name':'赵六','phone':'13900000021'}")));
        String right = by("13900000021").getHkId() + "|D-E";
        assertNotNull(hk.kind("right").get(right));
        // Status 1 takes the door right away and status 0 gives it back, through either
        // controller.
        ok(post(C + "/updateStatusById", json("{'status':1,'id':" + id + "}")));
        assertNull(hk.kind("right").get(right));
        ok(post(API + "/updateStatusById", json("{'status':0,'id':" + id + "}")));
        assertNotNull(hk.kind("right").get(right));
        // Work status 1 removes the person from the platform. Going back to 0 adds the right
        // again, and the hkId is read afresh because the member may hold a new one.
        ok(post(C + "/updateWorkStatus", json("{'workStatus':1,'id':" + id + "}")));
        assertTrue(hk.kind("person").isEmpty());
        ok(post(C + "/updateWorkStatus", json("{'workStatus':0,'id':" + id + "}")));
        assertNotNull(hk.kind("right").get(by("13900000021").getHkId() + "|D-E"));
        ok(post(C + "/updateHead", json("{'headStatus':1,'id':" + id + "}")));
        ok(post(API + "/updateCanVisitById", json("{'canVisit':1,'id':" + id + "}")));
        Member saved = memberMapper.selectById(id);
        // The head and visit flags are stored as given, and workStatus is 0 after the round trip.
        assertEquals("1 1 0", saved.getHeadStatus() + " " + saved.getCanVisit() + " " + saved.getWorkStatus());

        ok(post(API + "/updateVisitsStatusById", json("{'status':2,'id':" + id + "}")));
        // An empty id list is refused with a parameter error.
        assertEquals("参数错误", post(API + "/updateRemoveStatusById", new JSONArray()).getString("message"));
        ok(post(API + "/updateRemoveStatusById", JSON.parseArray("[{'id':" + id + "}]")));
        Integer other = ok(post(API + "/create", json("{'name':'钱七','phone':'13900000022','type':1}")));
        // Removing the block puts the blocked member back to 0 but leaves the frozen one at 1, so
        // it does not undo a freeze; blocking stores 2.
        ok(get(API + "/batchBlock?ids=" + id));
        ok(get(C + "/batchFreeze?ids=" + other));
        ok(get(C + "/batchRemoveBlock?ids=" + id + "," + other));
        assertEquals("0 1", status(id) + " " + status(other));
        ok(get(C + "/batchRemoveFreeze?ids=" + other));
        ok(get(C + "/batchBlock?ids=" + other));
        assertEquals(2, status(other));

        // The second member is made to look idle since 2020 with no edit date. testFreeFz then
        // sets it to 1, while the first member stays 0.
        jdbc.update("update member set status = 0, create_date = '2020-01-01', edit_date = null where id = ?", other);
        ok(post(C + "/testFreeFz", null));
        assertEquals("0 1", status(id) + " " + status(other));
    }

    @Test
    void peoplePages() throws Exception {
        hk();
        signIn();
        // Three members are created: a visitor, an internal member, and a second visitor who is
        // then blocked.
        ok(post(API + "/create", json("{'name':'访客甲','phone':'13900000031','type':1}")));
        ok(post(API + "/create", json("{'name':'员工甲','phone':'13900000032'}")));
        Integer blocked = ok(post(API + "/create", json("{'name':'访客乙','phone':'13900000033','type':1}")));
        ok(get(C + "/batchBlock?ids=" + blocked));
        for (String base : new String[]{API, C}) {
            // Only the active visitor matches type 1 with status 0. Both visitors match the name
            // filter, and the blocked one heads the unusual page.
            assertEquals(1, page(base + "/findMemberInfoPage", "{'type':1,'status':0}").getIntValue("total"));
            assertEquals("员工甲", page(base + "/findMemberInfoPage", "{'type':2,'phone':'13900000032'}").getJSONArray("records").getJSONObject(0).get("name"));
            assertEquals(2, page(base + "/findVisitPage", "{'name':'访客'}").getIntValue("total"));
            assertEquals(blocked, page(base + "/findUnusualPage", "{}").getJSONArray("records").getJSONObject(0).getInteger("id"));
        }
        // A type-3 page from the cloud controller has null data.
        assertNull(page(C + "/findMemberInfoPage", "{'type':3}"));
        assertExcel(C + "/exportExcel", json("{'model':{'type':2}}"));
        assertExcel(API + "/exportExcel", json("{'model':{'type':1}}"));
    }

    @Test
    void doorRightsAndFaces() throws Exception {
        HkPlatform hk = hk();
        OssStub oss = new OssStub();
        oss.start(0);
        // The OSS stub serves three bytes at /visits/face.jpg, and FTP_RESOURCE_PATH is pointed at
        // it so the face can be fetched there.
        StubServer.Call photo = new StubServer.Call();
        photo.body = new byte[]{1, 2, 3};
        oss.objects.put("/visits/face.jpg", photo);
        jdbc.update("update system_dict_data set code = ? where dict_code = 'OSS' and label = 'FTP_RESOURCE_PATH'", "http://127.0.0.1:" + oss.port() + "/visits/");
        signIn();
        Integer role = defaultGroup();
        Integer id = ok(post(API + "/create", json("{'name':'孙八','phone':'13900000041','type':0}")));
        String hkId = by("13900000041").getHkId();
        // Created with type 0, the member gets no door right at once; batchRoleAuth grants one for
        // the default group.
        assertTrue(hk.kind("right").isEmpty());
        ok(post(C + "/batchRoleAuth", json("{'ids':[" + id + "],'roleIds':[" + role + "]}")));
        // The right is removed from the stub so that roleAuth has to put it back.
        assertNotNull(hk.kind("right").remove(hkId + "|D-E"));
        ok(get(C + "/roleAuth/" + id));
        assertNotNull(hk.kind("right").get(hkId + "|D-E"));
        ok(post(C + "/updateFace", json("{'id':" + id + ",'faceImg':'http://127.0.0.1:" + oss.port() + "/visits/face.jpg'}")));
        // The stub photo's three bytes arrive on the platform Base64-encoded as faceData.
        assertEquals("AQID", hk.kind("face").get(hkId).getString("faceData"));
        // After the stub's stored data is cleared, empowerByList must push both the face and the
        // door right again.
        hk.reset();
        ok(post(C + "/empowerByList", json("{'ids':[" + id + "]}")));
        assertEquals("AQID", hk.kind("face").get(hkId).getString("faceData"));
        assertNotNull(hk.kind("right").get(hkId + "|D-E"));
        oss.stop();
    }

    @Test
    void importAndFullSyncByOrigin() throws Exception {
        HkPlatform hk = hk();
        signIn();
        ok(post("/business/company/createLaborServices", json("{'name':'劳务二司'}")));
        // The workbook is built in memory: a header row, one member of an existing labour company,
        // and one of a company that does not exist.
        XSSFWorkbook book = new XSSFWorkbook();
        Sheet sheet = book.createSheet();
        String[][] rows = {{"姓名", "手机号", "身份证号", "组织"}, {"周九", "13900000051", "", "劳务二司"}, {"吴十", "13900000052", "", "无此公司"}};
        // Cell 0 creates each row and the later cells of that row reuse it.
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < 4; j++) {
                (j == 0 ? sheet.createRow(i) : sheet.getRow(i)).createCell(j).setCellValue(rows[i][j]);
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        book.write(file);
        // Only the first data row is imported. The failing one is reported as row 3, counting the
        // header as row 1, and the imported member is added on the platform.
        assertEquals("成功导入1条，失败1条：第3行组织不存在", ok(call(upload(C + "/importExcel?companyType=0", file("m.xlsx", file.toByteArray())))));
        assertNotNull(hk.kind("person").get(by("13900000051").getHkId()));

        // An ERP stub with one user, with ERP_URL pointed at it.
        ErpStub erp = new ErpStub();
        erp.start(0);
        jdbc.update("update system_dict_data set code = ? where dict_code = 'ERP_PARAM' and label = 'ERP_URL'", "http://127.0.0.1:" + erp.port());
        erp.users.add(json("{'id':'U9','name':'郑一','phone':'13900000053'}"));
        // Under origin 1, syncAll takes the ERP user but gives it no platform person. Under origin
        // 0, with ERP stopped, it pushes the local member to the platform under its name.
        assertEquals("同步成功", ok(origin(1, C + "/syncAll", "{}")));
        erp.stop();
        assertNull(by("13900000053").getHkId());
        assertEquals("同步成功", ok(origin(0, C + "/syncAll", "{'x':0}")));
        assertEquals("郑一", hk.kind("person").get(by("13900000053").getHkId()).getString("personName"));
        // Under origin 2 the platform is the source. A person added only there becomes a member
        // with that hkId, and a member whose person was removed there is no longer found by phone.
        hk.kind("person").put("P9", json("{'personId':'P9','personName':'冯二','phoneNo':'13900000054'}"));
        hk.kind("person").remove(by("13900000051").getHkId());
        ok(origin(2, C + "/syncAll", "{'x':1}"));
        assertEquals("P9", by("13900000054").getHkId());
        assertNull(by("13900000051"));
    }

    @Test
    void driversRegisterWithTheirSmsCode() throws Exception {
        JSONObject driver = json("{'name':'司机甲','phone':'13900000061','code':'123456','openid':'o-driver'}");
        // Without a matching SMS code row the driver is refused. A type 0 row for that phone and
        // code, with status 0 and created now, lets the same request succeed without signing in.
        assertEquals("验证码错误或已过期", post(C + "/registerDriver", driver).getString("message"));
        jdbc.update("insert into sms_email (type, phone, code, status, create_date) values (0, '13900000061', '123456', 0, now())");
        assertEquals("注册成功", ok(post(C + "/registerDriver", driver)));
        signIn();
        // driveList needs a sign-in and returns the stored openid.
        assertEquals("o-driver", this.<JSONArray>ok(post(C + "/driveList", json("{'name':'司机'}"))).getJSONObject(0).getString("openid"));
    }

    @Test
    void weChatSignIn() throws Exception {
        WxStub wx = new WxStub();
        wx.start(0);
        // WX_URL is pointed at the WeChat stub, whose codes map turns each login code into an
        // openid.
        jdbc.update("update system_dict_data set code = ? where dict_code = 'WX_PARAM' and label = 'WX_URL'", "http://127.0.0.1:" + wx.port());
        Integer driver = memberService.create(json("{'name':'司机乙','phone':'13900000081','type':3,'openid':'o-1'}").toJavaObject(Member.class));
        wx.codes.put("c1", "o-1");
        // Code c1 resolves to the driver's openid, and the Redis key token_ plus the token holds
        // JSON with the driver's member id.
        token = memberService.wxAuthorize("c1", 0).getToken();
        assertEquals(driver, JSON.parseObject(redisTemplate.opsForValue().get("token_" + token) + "").getInteger("memberId"));
        wx.codes.put("c2", "o-1");
        // With second argument 1 the same openid gets no token.
        assertNull(memberService.wxAuthorize("c2", 1).getToken());
        // Reusing c1 on the operations sign-in fails with the stub's invalid code error.
        assertEquals("微信授权失败：invalid code", assertThrows(BusinessException.class, () -> memberService.ywWxAuthorize("c1")).getMessage());
        // The member is made type 4 and the old token key deleted, so the operations sign-in with
        // a fresh code succeeds. The fourth stub call then carries appid wx-yw, and the new token
        // key exists.
        jdbc.update("update member set type = 4 where id = ?", driver);
        wx.codes.put("c3", "o-1");
        redisTemplate.delete("token_" + token);
        token = memberService.ywWxAuthorize("c3").getToken();
        assertTrue(wx.calls.get(3).query.contains("appid=wx-yw") && redisTemplate.hasKey("token_" + token));
        wx.stop();
    }

    @Test
    void ownPasswordAndWorkDeskFigures() throws Exception {
        signIn();
        // The old password must match, and 123456 is accepted as the admin's. The stored value is
        // then compared to a fixed 64-character hex digest rather than the new plain text.
        assertEquals("原密码错误", post(C + "/updatePwd", json("{'oldPwd':'x','newPwd':'abc'}")).getString("message"));
        ok(post(C + "/updatePwd", json("{'oldPwd':'123456','newPwd':'abc'}")));
        assertEquals("a8eef6a6380d5c74a5f4bf688c4ebeb10cd8911fae5551a52917b7797861dc34",
                jdbc.queryForObject("select password from system_user where id = 1", String.class));
        // stagingHead then stagingBody fill one VO. One new visitor raises both the visitor count
        // and today's entry in weekNewNum, keyed by ISO date, by one.
        StagingDataVO before = memberService.stagingBody(memberService.stagingHead(new StagingDataVO()));
        memberService.create(json("{'name':'访客丙','phone':'13900000071','type':1}").toJavaObject(Member.class));
        StagingDataVO after = memberService.stagingBody(memberService.stagingHead(new StagingDataVO()));
        assertEquals(before.getVisitorNum() + 1, after.getVisitorNum());
        String today = LocalDate.now().toString();
        assertEquals(before.getWeekNewNum().get(today) + 1, after.getWeekNewNum().get(today));
    }
}

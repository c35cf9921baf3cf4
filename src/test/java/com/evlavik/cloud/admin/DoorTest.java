/*
 * Exercises devices, door groups, member roles and door permissions over HTTP through both the
 * /business and /cloudService/business controllers, then checks the stored rows through the
 * mappers and what reached the hk() platform. Each web test calls signIn before its requests, and
 * the member helper inserts people straight through MemberMapper so the grant test has members
 * with and without a platform id. The LED test calls DeviceService directly and reads back the
 * text the platform received under the device number. The door-group test clears the token to
 * reach a web route that needs no sign-in.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.BaseTest;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.request.TransparentChannelSingleRequest;
import com.evlavik.dao.business.EmpowerMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.MemberRoleMapper;
import com.evlavik.dao.business.model.Device;
import com.evlavik.dao.business.model.Empower;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.MemberRole;
import com.evlavik.service.business.DeviceService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import stubs.HkPlatform;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Devices, door groups (device roles) with the unit web page, member roles and door permissions (empower). */
class DoorTest extends BaseTest {

    @Autowired
    DeviceService deviceService;

    @Autowired
    MemberMapper memberMapper;

    @Autowired
    MemberRoleMapper memberRoleMapper;

    @Autowired
    EmpowerMapper empowerMapper;

    /**
     * Fastjson accepts the single-quoted bodies the tests write, so JSON literals need no escaped
     * double quotes.
     */
    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    /**
     * Inserts a member with status 0 and returns the id the insert writes back into the entity. A
     * null hkId leaves the member without a platform id, which the grant test uses to see rights
     * that stay unsent.
     */
    Integer member(String name, String hkId, int type) {
        Member member = new Member();
        member.setName(name);
        member.setHkId(hkId);
        member.setType(type);
        member.setStatus(0);
        memberMapper.insert(member);
        return member.getId();
    }

    @Test
    void manageDevicesThroughBothControllers() throws Exception {
        signIn();
        // Each controller gets the same round: a body, the field to change and its new value.
        crud("/business/device", json("{'name':'东门','no':'D001','type':0}"), "name", "西门");
        crud("/cloudService/business/device", json("{'name':'北门','no':'D002','type':0}"), "name", "南门");
        Integer door = ok(post("/cloudService/business/device/create", json("{'name':'货运门','no':'D003','type':0}")));
        // A new name is sent along with isEntrance, but the next checks expect the old name "货运门",
        // so this route only takes the entrance flag.
        ok(post("/cloudService/business/device/updateEntranceById", json("{'id':" + door + ",'isEntrance':1,'name':'不改名'}")));
        JSONObject saved = ok(get("/business/device/" + door));
        assertEquals(1, saved.getIntValue("isEntrance"));
        assertEquals("货运门", saved.getString("name"));
        // The api list matches the partial name "货运" and returns its rows without the type field.
        // The cloud list below matches the full name plus type.
        JSONArray doors = ok(post("/business/device/getList", json("{'name':'货运'}")));
        assertEquals("D003", doors.getJSONObject(0).getString("no"));
        assertNull(doors.getJSONObject(0).get("type"));
        assertEquals(1, this.<JSONArray>ok(post("/cloudService/business/device/getList", json("{'name':'货运门','type':0}"))).size());
    }

    @Test
    void ledTextReachesThePlatform() throws Exception {
        HkPlatform hk = hk();
        Device led = new Device();
        led.setName("大屏");
        led.setNo("LED01");
        led.setType(2);
        deviceService.create(led);
        TransparentChannelSingleRequest request = new TransparentChannelSingleRequest();
        request.setDeviceId(led.getId());
        request.setContent("欢迎光临");
        deviceService.setLedContent(request);
        // The platform keeps the LED request under the device number "LED01", and the text must
        // arrive as the content of the first region.
        assertEquals("欢迎光临", hk.kind("led").get("LED01").getJSONObject("params").getJSONArray("regions").getJSONObject(0).getString("content"));

        // After the type changes from 2 to 0, the same request is refused with "LED屏不存在", so only
        // an LED-typed device takes text.
        led.setType(0);
        deviceService.updateById(led);
        assertEquals("LED屏不存在", assertThrows(BusinessException.class, () -> deviceService.setLedContent(request)).getMessage());
    }

    @Test
    void manageDoorGroupsAndTheirDefault() throws Exception {
        signIn();
        crud("/business/deviceRole", json("{'name':'访客组','type':1,'doorIds':'1','doorNames':'东门'}"), "name", "访客通行组");
        crud("/cloudService/business/deviceRole", json("{'name':'员工组','type':2,'doorIds':'2'}"), "name", "员工通行组");
        Integer first = ok(post("/cloudService/business/deviceRole/create", json("{'name':'劳务一组','type':0}")));
        Integer second = ok(post("/business/deviceRole/create", json("{'name':'劳务二组','type':0}")));
        // Both groups are made default, through different controllers. The list below finds only
        // the later one, second, so setting a default clears the earlier default of the same type.
        ok(post("/business/deviceRole/updateStatusById", json("{'id':" + first + ",'isDefault':1}")));
        ok(post("/cloudService/business/deviceRole/updateStatusById", json("{'id':" + second + ",'isDefault':1}")));
        JSONArray defaults = ok(post("/cloudService/business/deviceRole/list", json("{'type':0,'isDefault':1}")));
        assertEquals(1, defaults.size());
        assertEquals(second, defaults.getJSONObject(0).getInteger("id"));

        // The web route is called with no token, and the saved token is put back afterwards so
        // later calls stay signed in.
        String signedIn = token;
        token = null;
        JSONArray offered = ok(get("/cloudService/web/other/deviceRoleList?type=0"));
        // Both type-0 groups are offered, and the default group comes first.
        assertEquals(2, offered.size());
        assertEquals(second, offered.getJSONObject(0).getInteger("id"));
        // The dictionary row is found by dict code plus label, and its code is the seeded root
        // organisation value.
        JSONObject row = ok(get("/cloudService/web/other/getSystemDictData?dictCode=HK_PARAM&label=HK_ROOT_ORG"));
        assertEquals("root000000", row.getString("code"));
        token = signedIn;
    }

    @Test
    void grantingAGroupToMembersSendsTheirDoorRights() throws Exception {
        HkPlatform hk = hk();
        signIn();
        Integer east = ok(post("/cloudService/business/device/create", json("{'name':'东门','no':'DOOR-E','type':0}")));
        Integer west = ok(post("/cloudService/business/device/create", json("{'name':'西门','no':'DOOR-W','type':0}")));
        // doorIds is the comma-joined pair of device ids, for example "5,6", so the group covers
        // both doors.
        Integer group = ok(post("/cloudService/business/deviceRole/create", json("{'name':'员工组','type':2,'doorIds':'" + east + "," + west + "'}")));
        // There are three members: one with a platform id, one without, and a type-1 member that
        // the grant must leave out.
        Integer onPlatform = member("赵六", "P100", 2);
        Integer notYet = member("钱七", null, 2);
        member("访客甲", "P200", 1);

        // The same group is granted twice. The count of 2 member_role rows shows that the repeat
        // adds nothing and that the type-1 member gets no row.
        ok(post("/cloudService/business/deviceRole/updateMemberRole", json("{'id':" + group + "}")));
        ok(post("/cloudService/business/deviceRole/updateMemberRole", json("{'id':" + group + ",'name':'again'}")));
        assertEquals(2, memberRoleMapper.selectCount(new QueryWrapper<MemberRole>().eq("role_id", group)));
        // Each granted member gets one empower row per door, so 2 here. The member with a platform
        // id has rows marked sent (1) with a task id, while the member without one keeps both rows
        // at send_status 0.
        List<Empower> sent = empowerMapper.selectList(new QueryWrapper<Empower>().eq("member_id", onPlatform));
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(0).getSendStatus());
        assertNotNull(sent.get(0).getHkTaskId());
        assertEquals(2, empowerMapper.selectCount(new QueryWrapper<Empower>().eq("member_id", notYet).eq("send_status", 0)));
        // Only the two rights of the member with a platform id reach the platform, keyed "person
        // id|door no".
        assertEquals(2, hk.kind("right").size());
        assertNotNull(hk.kind("right").get("P100|DOOR-W"));

        // The empower page filters by member and device and joins in the member's and the device's
        // names.
        JSONObject page = ok(post("/cloudService/business/empower/page", json("{'page':1,'capacity':10,'model':{'memberId':" + onPlatform + ",'deviceId':" + east + "}}")));
        assertEquals("赵六", page.getJSONArray("records").getJSONObject(0).getString("memberName"));
        assertEquals("东门", page.getJSONArray("records").getJSONObject(0).getString("deviceName"));
    }

    @Test
    void memberRolesAndEmpowerRecordsThroughBothControllers() throws Exception {
        signIn();
        // Member-role and empower CRUD runs on both controllers with plain ids that need no
        // matching member, role or device rows.
        crud("/business/memberRole", json("{'memberId':1,'roleId':1}"), "roleId", 2);
        crud("/cloudService/business/memberRole", json("{'memberId':3,'roleId':3}"), "roleId", 4);
        crud("/business/empower", json("{'memberId':1,'deviceId':1,'sendStatus':0}"), "deviceId", 2);
        crud("/cloudService/business/empower", json("{'memberId':3,'deviceId':3,'sendStatus':0}"), "deviceId", 4);
    }
}

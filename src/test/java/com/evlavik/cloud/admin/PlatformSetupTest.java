/*
 * Tests dock groups, entry reasons, display settings and dock devices through HTTP. The dock
 * helper inserts docks straight through PlatformMapper. The group test builds three groups and two
 * docks, then reads the group list through the groups and ids helpers. Those helpers filter the
 * full response down to this test's own ids, so rows left by other tests do not change the
 * assertions. The remaining checks are that a group holding docks cannot be deleted, and that a
 * disabled reason drops out of the booking list.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.model.Platform;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Dock groups with their docks, entry reasons, display settings and dock devices. */
class PlatformSetupTest extends BaseTest {

    static final String GROUP = "/cloudService/business/platformGroup";

    static final String REASON = "/cloudService/business/platformReason";

    @Autowired
    PlatformMapper platformMapper;

    /**
     * Inserts an enabled dock (status 0) in the given group with the given sort number, and
     * returns the id the insert sets on the entity.
     */
    Integer dock(String name, Integer groupId, int sortnum) {
        Platform platform = new Platform();
        platform.setName(name);
        platform.setGroupId(groupId);
        platform.setSortnum(sortnum);
        platform.setStatus(0);
        platformMapper.insert(platform);
        return platform.getId();
    }

    @Test
    void manageGroupsReasonsDisplaySettingsAndDevices() throws Exception {
        signIn();
        crud(GROUP, JSON.parseObject("{\"name\":\"一号库\",\"sortnum\":1,\"status\":0}"), "name", "二号库");
        crud(REASON, JSON.parseObject("{\"reason\":\"送货\",\"limitNum\":10,\"status\":0}"), "reason", "提货");
        crud("/cloudService/business/platformShowParam", JSON.parseObject("{\"userId\":9001,\"platformId\":5,\"sortnum\":1}"), "userId", 9002);
        crud("/cloudService/business/platformDevice", JSON.parseObject("{\"name\":\"1号月台LED\",\"type\":1,\"hkId\":\"LED01\",\"platformId\":1}"), "name", "1号月台广播");
    }

    @Test
    void groupsComeWithTheirDocksAndKeepThemUntilEmptied() throws Exception {
        signIn();
        // Sort numbers 2 and 1 make south list before north, and closed is disabled with status 1.
        Integer north = ok(post(GROUP + "/create", JSON.parseObject("{\"name\":\"北区\",\"sortnum\":2,\"status\":0}")));
        Integer south = ok(post(GROUP + "/create", JSON.parseObject("{\"name\":\"南区\",\"sortnum\":1,\"status\":0}")));
        Integer closed = ok(post(GROUP + "/create", JSON.parseObject("{\"name\":\"停用区\",\"sortnum\":0,\"status\":1}")));
        // n2 is inserted before n1 but has the higher sortnum, so the order of docks within a
        // group must come from sortnum and not from insertion order.
        Integer n2 = dock("N2", north, 2);
        Integer n1 = dock("N1", north, 1);
        // A display setting for user 1 on n2 only; queryType 1 below then lists only n2 under
        // north.
        ok(post("/cloudService/business/platformShowParam/create", JSON.parseObject("{\"userId\":1,\"platformId\":" + n2 + "}")));

        // With queryType 0 the disabled group is absent, and south (sortnum 1) comes before north
        // (sortnum 2).
        List<JSONObject> groups = groups(0, north, south, closed);
        assertEquals(List.of(south, north), groups.stream().map(g -> g.getInteger("id")).collect(Collectors.toList()));
        assertEquals(List.of(n1, n2), ids(groups.get(1).getJSONArray("platformList")));
        assertEquals(List.of(n2), ids(groups(1, north).get(0).getJSONArray("platformList")));

        // The name filter 区 matches all three group names, so the plain list returns the disabled
        // group as well.
        JSONArray list = ok(post(GROUP + "/list", JSON.parseObject("{\"name\":\"区\"}")));
        assertEquals(3, list.size());

        // The batch is refused as a whole with code 4000 because north still holds docks, even
        // though south is empty. South alone can then be deleted, and reading it back gives null.
        JSONObject refused = get(GROUP + "/delete/batch?ids=" + south + "," + north);
        assertEquals(4000, refused.getIntValue("code"));
        assertEquals("请先删除分组下的月台", refused.getString("message"));
        ok(get(GROUP + "/delete/" + south));
        assertNull(ok(get(GROUP + "/" + south)));
    }

    /**
     * Posts queryType to getPlatformGroupList and keeps, in the response's order, only the groups
     * whose id is among ids.
     */
    private List<JSONObject> groups(int queryType, Integer... ids) throws Exception {
        JSONArray all = ok(post(GROUP + "/getPlatformGroupList", JSON.parseObject("{\"queryType\":" + queryType + "}")));
        return all.toJavaList(JSONObject.class).stream().filter(g -> List.of(ids).contains(g.getInteger("id"))).collect(Collectors.toList());
    }

    /**
     * Maps each row to its id, keeping the row order.
     */
    private static List<Integer> ids(JSONArray rows) {
        return rows.toJavaList(JSONObject.class).stream().map(r -> r.getInteger("id")).collect(Collectors.toList());
    }

    @Test
    void disabledReasonsLeaveTheBookingList() throws Exception {
        signIn();
        Integer unload = ok(post(REASON + "/create", JSON.parseObject("{\"reason\":\"卸货\",\"sortnum\":2,\"status\":0}")));
        Integer load = ok(post(REASON + "/create", JSON.parseObject("{\"reason\":\"装货\",\"sortnum\":1,\"status\":0}")));
        // The status update also carries a new reason text. The stored row shows that only the
        // status changed.
        ok(post(REASON + "/updateStatusById", JSON.parseObject("{\"id\":" + unload + ",\"status\":1,\"reason\":\"改名\"}")));

        JSONObject stored = ok(get(REASON + "/" + unload));
        assertEquals(1, stored.getIntValue("status"));
        assertEquals("卸货", stored.getString("reason"));
        // The booking list offers only enabled reasons, so just load remains.
        JSONArray offered = ok(get("/cloudService/business/platformBooks/platformReasonList"));
        assertEquals(List.of(load), ids(offered));
        // An update that gives no status is refused with code 4000.
        assertEquals(4000, post(REASON + "/updateStatusById", JSON.parseObject("{\"id\":" + load + "}")).getIntValue("code"));
    }
}

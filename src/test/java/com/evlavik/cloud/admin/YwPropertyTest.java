/*
 * Checks the park hierarchy that site() in the base class builds: the project tree, the names
 * copied down onto rooms and floors, the per-floor room map, and the lease view of a room. Each
 * test signs in first, through site() or signIn().
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Projects, buildings, floors, rooms, customers and accounts. */
class YwPropertyTest extends YwTestBase {

    @Test
    void manageProjectsBuildingsFloorsRoomsCustomersAndAccounts() throws Exception {
        signIn();
        crud(P + "ywProject", JSON.parseObject("{'name':'一期','address':'园区路1号'}"), "name", "二期");
        crud(P + "ywBuilding", JSON.parseObject("{'name':'B栋','projectId':1}"), "name", "C栋");
        crud(P + "ywFloor", JSON.parseObject("{'name':'3F','buildingId':1,'sortnum':3}"), "name", "4F");
        crud(P + "ywRoom", JSON.parseObject("{'roomNum':'301','floorId':1,'area':40}"), "roomNum", "302");
        crud(P + "ywCustomer", JSON.parseObject("{'name':'银河科技','contactName':'王五','phone':'13800000009'}"), "name", "北辰科技");
        crud(P + "ywAccount", JSON.parseObject("{'name':'基本户','bankName':'工商银行','account':'6222000011112222'}"), "name", "一般户");
    }

    @Test
    void projectTreeAndListsCarryTheNamesAbove() throws Exception {
        site();
        // The tree for one project has that project as its single root, with building A栋 (type 1)
        // below it and the floors under the building.
        JSONArray tree = ok(post(P + "ywProject/tree", JSON.parseObject("{'projectId':" + project + "}")));
        assertEquals(1, tree.size());
        JSONObject a = tree.getJSONObject(0).getJSONArray("childList").getJSONObject(0);
        assertEquals("A栋", a.getString("name"));
        assertEquals(1, a.getIntValue("type"));
        // Floors come back 1F then 2F even though site() creates 2F first, so they are ordered by
        // sortnum rather than by creation.
        assertEquals("1F,2F", a.getJSONArray("childList").stream().map(f -> ((JSONObject) f).getString("name")).reduce((x, y) -> x + "," + y).get());

        // Room 201 sits on 2F and carries the names of all three levels above it.
        JSONObject room = page("ywRoom", "{'floorId':" + floor2 + "}").getJSONObject(0);
        assertEquals("测试园区/A栋/2F", room.getString("projectName") + "/" + room.getString("buildingName") + "/" + room.getString("floorName"));
        JSONArray floors = ok(post(P + "ywFloor/list", JSON.parseObject("{'buildingId':" + building + "}")));
        assertEquals("1F", floors.getJSONObject(0).getString("name"));
    }

    @Test
    void roomMapFloorByFloorAndTheLeaseOfARoom() throws Exception {
        site();
        // A six-month contract on room 101 alone, beginning on the base class's start date.
        Integer contract = contract(start, start.plusMonths(6).minusDays(1), room101);

        JSONArray map = ok(post(P + "ywRoom/getRoomStatusList", JSON.parseObject("{'buildingId':" + building + "}")));
        assertEquals("1F", map.getJSONObject(0).getString("floorName"));
        JSONArray firstFloor = map.getJSONObject(0).getJSONArray("roomList");
        // Room 101 is leased (1), and room 102, which has no contract, is not (0).
        assertEquals("101:1,102:0", firstFloor.getJSONObject(0).getString("roomNum") + ":" + firstFloor.getJSONObject(0).getIntValue("leaseStatus")
                + "," + firstFloor.getJSONObject(1).getString("roomNum") + ":" + firstFloor.getJSONObject(1).getIntValue("leaseStatus"));
        assertEquals("201", map.getJSONObject(1).getJSONArray("roomList").getJSONObject(0).getString("roomNum"));

        // The lease view of a room bundles its contract, customer and room. For room 102 the
        // contract is null.
        JSONObject lease = ok(post(P + "ywRoom/getRoomContract", JSON.parseObject("{'id':" + room101 + "}")));
        assertEquals(contract, lease.getJSONObject("contract").getInteger("id"));
        assertEquals("星河科技", lease.getJSONObject("customer").getString("name"));
        assertEquals("1F", lease.getJSONObject("room").getString("floorName"));
        assertNull(this.<JSONObject>ok(post(P + "ywRoom/getRoomContract", JSON.parseObject("{'id':" + room102 + "}"))).get("contract"));
    }
}

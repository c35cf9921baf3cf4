/*
 * Tests devices and their maintenance records through the YwTestBase helpers. Besides CRUD, it
 * builds a two-level category tree and four devices, three placed in the site's project and one
 * with no place. It then checks the names in a device's detail, lookup by code, and counts by
 * category and by status within the project.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Devices and their maintenance records. */
class YwDeviceTest extends YwTestBase {

    @Test
    void manageDevicesAndRecords() throws Exception {
        signIn();
        crud(P + "ywDevice", JSON.parseObject("{'code':'D-001','name':'1号风机','status':0}"), "name", "2号风机");
        crud(P + "ywDeviceRecord", JSON.parseObject("{'deviceId':1,'type':0,'content':'更换滤网'}"), "content", "清洗叶轮");
    }

    @Test
    void detailByIdOrCodeAndCountsByCategoryAndStatus() throws Exception {
        site();
        Integer hvac = create("category", "{'name':'暖通','type':3}");
        Integer fan = create("category", "{'name':'风机','type':3,'parentId':" + hvac + "}");
        // Placement fields appended to three device bodies; X-01 lacks them and so falls outside
        // the project counts.
        String at = ",'projectId':" + project + ",'buildingId':" + building + ",'floorId':" + floor1 + ",'roomId':" + room101;
        Integer device = create("ywDevice", "{'code':'FJ-01','name':'送风机','status':0,'categoryId':" + fan + at + "}");
        create("ywDevice", "{'code':'FJ-02','name':'排风机','status':1,'categoryId':" + fan + at + "}");
        create("ywDevice", "{'code':'KT-01','name':'空调','status':2,'categoryId':" + hvac + at + "}");
        create("ywDevice", "{'code':'X-01','name':'别处','status':0,'categoryId':" + fan + "}");

        JSONObject detail = find("ywDevice", device);
        assertEquals("风机/测试园区/A栋/1F/101", detail.getString("categoryName") + "/" + detail.getString("projectName") + "/"
                + detail.getString("buildingName") + "/" + detail.getString("floorName") + "/" + detail.getString("roomName"));
        assertEquals(device, this.<JSONObject>ok(get(P + "ywDevice/findByCode?deviceCode=FJ-01")).getInteger("id"));
        // An unknown code gives null data rather than an error.
        assertNull(ok(get(P + "ywDevice/findByCode?deviceCode=NONE")));

        String inProject = "{'projectId':" + project + "}";
        JSONArray cates = ok(post(P + "ywDevice/getDeviceCateData", JSON.parseObject(inProject)));
        assertEquals(1, cates.size());
        // The parent counts its own device plus the child's two, giving 3. The child counts 2,
        // because X-01 is outside the project.
        assertEquals(JSON.parseObject("{'categoryId':" + hvac + ",'categoryName':'暖通','num':3,'childList':[{'categoryId':" + fan
                + ",'categoryName':'风机','num':2,'childList':[]}]}"), cates.getJSONObject(0));
        // Statuses 0, 1 and 2 count as normal, fault and scrap, one each among the three project
        // devices.
        assertEquals(JSON.parseObject("{'total':3,'normalNum':1,'faultNum':1,'scrapNum':1}"),
                ok(post(P + "ywDevice/getDeviceStatus", JSON.parseObject(inProject))));

        Integer record = create("ywDeviceRecord", "{'deviceId':" + device + ",'type':1,'content':'更换电机','userId':1}");
        // Both the record's detail and its page fill deviceName from the linked device.
        assertEquals("送风机", find("ywDeviceRecord", record).getString("deviceName"));
        assertEquals("送风机", page("ywDeviceRecord", "{'deviceId':" + device + "}").getJSONObject(0).getString("deviceName"));
    }
}

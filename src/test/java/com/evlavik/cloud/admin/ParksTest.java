/*
 * Tests parks, car drivers and car parks through the crud helper and the partial-name search of
 * findList, then the park sync from the security platform stub. The sync test seeds two local
 * parks that carry platform ids. One is absent from the platform and one is renamed there, and the
 * platform also lists a child park. A second sync against an unreachable host must leave the data
 * as it was.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.core.haikang.model.param.request.ParkListRequest;
import com.evlavik.service.business.impl.hksync.HkSyncParkServiceImpl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.HkPlatform;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Parks through both controllers and their sync from the platform; the fleet's drivers and car parks. */
class ParksTest extends BaseTest {

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    HkSyncParkServiceImpl hkSyncParkService;

    @Test
    void manageParksDriversAndCarParks() throws Exception {
        signIn();
        // Four crud runs, each changing the name.
        crud("/business/parks", JSON.parseObject("{'name':'北区停车场'}"), "name", "南区停车场");
        crud("/cloudService/business/parks", JSON.parseObject("{'name':'东区停车场'}"), "name", "西区停车场");
        crud("/cloudService/business/carDriver", JSON.parseObject("{'name':'司机甲','phone':'13900003333'}"), "name", "司机乙");
        crud("/cloudService/business/carParks", JSON.parseObject("{'name':'车库甲','address':'一号楼'}"), "name", "车库乙");
        ok(post("/business/parks/create", JSON.parseObject("{'name':'访客停车场'}")));
        // findList matches part of the name, and both controllers return the same count.
        JSONArray list = ok(post("/cloudService/business/parks/findList", JSON.parseObject("{'name':'访客'}")));
        assertEquals("访客停车场", list.getJSONObject(0).getString("name"));
        assertEquals(list.size(), this.<JSONArray>ok(post("/business/parks/findList", JSON.parseObject("{'name':'访客'}"))).size());
    }

    @Test
    void syncsParksFromThePlatform() throws Exception {
        HkPlatform hk = hk();
        jdbc.update("insert into parks (name, hk_id) values ('旧停车场', 'K-OLD'), ('改名前', 'K-1')");
        hk.kind("park").put("K-1", JSON.parseObject("{'parkIndexCode':'K-1','parkName':'一号停车场'}"));
        hk.kind("park").put("K-2", JSON.parseObject("{'parkIndexCode':'K-2','parkName':'地下二层','parentParkIndexCode':'K-1'}"));
        // The sync renames K-1, adds K-2 with its parent id and marks K-OLD deleted, since the
        // platform no longer lists it.
        assertEquals("同步成功", hkSyncParkService.syncHkParks(new ParkListRequest()));
        assertEquals("一号停车场", jdbc.queryForObject("select name from parks where isdeleted = 0 and hk_id = 'K-1'", String.class));
        assertEquals("K-1", jdbc.queryForObject("select hk_parent_id from parks where isdeleted = 0 and hk_id = 'K-2'", String.class));
        assertEquals(1, jdbc.queryForObject("select isdeleted from parks where hk_id = 'K-OLD'", Integer.class));

        // The host is pointed at port 1 on the loopback address so the platform gives no answer.
        // The sync reports this, and the two active K- parks stay.
        jdbc.update("update system_dict_data set code = '127.0.0.1:1' where dict_code = 'HK_PARAM' and label = 'HK_HOST'");
        assertEquals("安防平台无应答", hkSyncParkService.syncHkParks(new ParkListRequest()));
        assertEquals(2, jdbc.queryForObject("select count(*) from parks where isdeleted = 0 and hk_id like 'K-%'", Integer.class));
    }
}

/*
 * Helpers for dock tests. They insert docks (platform rows), dock jobs and dock devices with
 * JdbcTemplate, and return the newest id where a caller needs it. They also start WMS and TMS stub
 * servers lazily and write each server's URL into system_dict_data, so the application under test
 * calls the stub. Each stub is held in a static field, so one server is shared by every test in
 * the JVM. Call wms() or tms() in each test before the code that calls out: the call clears what
 * the stub recorded and repoints the dictionary row.
 */
package com.evlavik.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.core.utils.Constants.PlatformJobStatus;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.PlatformMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.StubServer;
import stubs.TmsStub;
import stubs.WmsStub;

import java.io.IOException;
import java.util.Date;

/** Docks, jobs and dock devices written straight to the database, and the WMS and TMS stand-ins. */
public abstract class DockTestBase extends BaseTest {

    /**
     * Started on the first wms() call and kept for later tests; nothing here stops it.
     */
    private static WmsStub wms;

    private static TmsStub tms;

    @Autowired
    protected PlatformMapper platformMapper;

    @Autowired
    protected PlatformJobMapper platformJobMapper;

    @Autowired
    protected JdbcTemplate jdbc;

    /** POST of a JSON text */
    protected JSONObject post(String url, String json) throws Exception {
        // Parses the text into a JSONObject and hands it to BaseTest's post overload.
        return post(url, JSON.parseObject(json));
    }

    protected Integer dock(String name, Integer groupId, int status) {
        jdbc.update("insert into platform (name, group_id, status, isdeleted) values (?, ?, ?, 0)", name, groupId, status);
        // max(id) is taken as the id of the row just inserted. This holds only while nothing else
        // inserts into platform at the same time.
        return jdbc.queryForObject("select max(id) from platform", Integer.class);
    }

    /** a job of type 0 with bill code "B" + car */
    protected Integer job(PlatformJobStatus status, Integer groupId, Integer platformId, String car) {
        // The bill code is "B" followed by the car code, so car "X1" gets bill code "BX1". The
        // status column stores status.getKey(), and create_date is the current time.
        jdbc.update("insert into platform_job (type, bill_code, status, platform_group_id, platform_id, car_code_front, create_date, isdeleted)"
                + " values (0, ?, ?, ?, ?, ?, ?, 0)", "B" + car, status.getKey(), groupId, platformId, car, new Date());
        return jdbc.queryForObject("select max(id) from platform_job", Integer.class);
    }

    /** type 1 LED, 2 broadcast */
    protected void device(Integer platformId, int type, String hkId) {
        jdbc.update("insert into platform_device (platform_id, type, hk_id, isdeleted) values (?, ?, ?, 0)", platformId, type, hkId);
    }

    protected WmsStub wms() throws IOException {
        if (wms == null) {
            wms = new WmsStub();
            // The stub is started on port 0, and point() reads the real port back through port().
            wms.start(0);
        }
        // Drops binds recorded by earlier tests, so assertions see only this test's calls.
        wms.binds.clear();
        return point(wms, "WMS");
    }

    protected TmsStub tms() throws IOException {
        if (tms == null) {
            tms = new TmsStub();
            tms.start(0);
        }
        tms.orders.clear();
        return point(tms, "TMS");
    }

    /** <system>_PARAM/<system>_URL pointed at the stand-in in this test */
    private <S extends StubServer> S point(S stub, String system) {
        jdbc.update("update system_dict_data set code = ? where dict_code = ? and label = ?", "http://127.0.0.1:" + stub.port(), system + "_PARAM", system + "_URL");
        return stub;
    }
}

package com.evlavik.cloud;

import com.evlavik.BaseTest;
import com.evlavik.core.utils.Constants.PlatformJobStatus;
import com.evlavik.dao.business.PlatformDeviceMapper;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.PlatformMapper;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformDevice;
import com.evlavik.dao.business.model.PlatformJob;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.StubServer;
import stubs.TmsStub;
import stubs.WmsStub;

import java.io.IOException;
import java.util.Date;

/** Docks, jobs and dock devices written straight to the database, and the WMS and TMS stand-ins. */
public abstract class DockTestBase extends BaseTest {

    private static WmsStub wms;

    private static TmsStub tms;

    @Autowired
    protected PlatformMapper platformMapper;

    @Autowired
    protected PlatformJobMapper platformJobMapper;

    @Autowired
    protected PlatformDeviceMapper platformDeviceMapper;

    @Autowired
    protected JdbcTemplate jdbc;

    protected Integer dock(String name, Integer groupId, int status) {
        Platform dock = new Platform();
        dock.setName(name);
        dock.setGroupId(groupId);
        dock.setStatus(status);
        platformMapper.insert(dock);
        return dock.getId();
    }

    protected PlatformJob job(PlatformJobStatus status, Integer groupId, Integer platformId, String car) {
        PlatformJob job = new PlatformJob();
        job.setType(0);
        job.setBillCode("B" + car);
        job.setStatus(status.getKey());
        job.setPlatformGroupId(groupId);
        job.setPlatformId(platformId);
        job.setCarCodeFront(car);
        job.setCreateDate(new Date());
        platformJobMapper.insert(job);
        return job;
    }

    /** type 1 LED, 2 broadcast */
    protected void device(Integer platformId, int type, String hkId) {
        PlatformDevice device = new PlatformDevice();
        device.setPlatformId(platformId);
        device.setType(type);
        device.setHkId(hkId);
        platformDeviceMapper.insert(device);
    }

    protected WmsStub wms() throws IOException {
        if (wms == null) {
            wms = new WmsStub();
            wms.start(0);
        }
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

/*
 * Checks the outside-call log in two ways. The BaseTest crud helper runs the log's create, read,
 * update and delete through the plain and the cloud-service controller. A second test makes three
 * real outside calls and reads the row each one leaves. last(type) returns the newest row of one
 * type by highest id, so each check sees the row its own call just wrote. Types 0, 2 and 3 are
 * reached through the platform stub from hk(), an ERP address with nothing listening, and a local
 * Emay stub.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.BaseTest;
import com.evlavik.dao.business.InterfaceLogMapper;
import com.evlavik.dao.business.model.InterfaceLog;
import com.evlavik.service.business.third.EmayService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import stubs.EmayStub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The outside-call log through both controllers, and the row each call to an outside system writes. */
class InterfaceLogTest extends BaseTest {

    @Autowired
    InterfaceLogMapper interfaceLogMapper;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    EmayService emayService;

    @Test
    void manageTheOutsideCallLogThroughBothControllers() throws Exception {
        signIn();
        // Each crud run changes the name field, from the given value to ERP or WMS.
        crud("/business/interfaceLog", JSON.parseObject("{'url':'/api/a','name':'安防平台','request':'{}','success':0,'repose':'{}','type':0}"), "name", "ERP");
        crud("/cloudService/business/interfaceLog", JSON.parseObject("{'url':'/api/b','name':'亿美短信','request':'{}','success':1,'type':3}"), "name", "WMS");
    }

    InterfaceLog last(int type) {
        // Gives the newest row of the given type, or null when there is none; limit 1 is appended
        // as raw SQL.
        return interfaceLogMapper.selectOne(new QueryWrapper<InterfaceLog>().eq("type", type).orderByDesc("id").last("limit 1"));
    }

    @Test
    void everyCallToAnOutsideSystemIsLogged() throws Exception {
        hk();
        signIn();
        ok(post("/cloudService/business/company/create", JSON.parseObject("{'name':'日志部','type':1}")));
        InterfaceLog platform = last(0);
        assertEquals("0|安防平台", platform.getSuccess() + "|" + platform.getName());
        assertTrue(platform.getUrl().endsWith("/artemis/api/resource/v1/org/single/add") && platform.getRequest().contains("日志部")
                && platform.getRepose().contains("orgIndexCode"), platform.toString());

        // Port 1 on the loopback address is expected to refuse the connection, so the ERP call
        // fails. The error comes back as code 5000, and the row records success 1 with no
        // response.
        jdbc.update("update system_dict_data set code = 'http://127.0.0.1:1' where dict_code = 'ERP_PARAM' and label = 'ERP_URL'");
        assertEquals(5000, post("/cloudService/business/erpsync/getCompanies", JSON.parseObject("{}")).getIntValue("code"));
        InterfaceLog erp = last(2);
        assertEquals("1|ERP|http://127.0.0.1:1/org/list", erp.getSuccess() + "|" + erp.getName() + "|" + erp.getUrl());
        assertNull(erp.getRepose());

        EmayStub emay = new EmayStub();
        // The stub starts on port 0, so its address is built from port() after start.
        emay.start(0);
        // emayService is a shared bean, so its url and secretKey are saved first. They are
        // restored in finally, even if the send fails, before the stub is stopped.
        Object url = ReflectionTestUtils.getField(emayService, "url"), key = ReflectionTestUtils.getField(emayService, "secretKey");
        try {
            ReflectionTestUtils.setField(emayService, "url", "http://127.0.0.1:" + emay.port());
            ReflectionTestUtils.setField(emayService, "secretKey", EmayStub.SECRET_KEY);
            ok(post("/cloudService/business/smsEmail/testSendSms", JSON.parseObject("{'phone':'13900000031','content':'日志测试'}")));
        } finally {
            ReflectionTestUtils.setField(emayService, "url", url);
            ReflectionTestUtils.setField(emayService, "secretKey", key);
            emay.stop();
        }
        // The type-3 row carries the phone in its request and the stub's SUCCESS in its response,
        // with success 0 as for the platform call.
        InterfaceLog sms = last(3);
        assertEquals("0|亿美短信", sms.getSuccess() + "|" + sms.getName());
        assertTrue(sms.getRequest().contains("13900000031") && sms.getRepose().contains("SUCCESS"), sms.toString());
    }
}

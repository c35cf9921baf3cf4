/*
 * Runs the shared create, update and read cycle on the cloud routes for form configuration and
 * platform-issue tasks, each after signIn. The name of a form and the info of a task are the
 * fields changed.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.evlavik.BaseTest;
import org.junit.jupiter.api.Test;

/** Form configuration and platform-issue tasks. */
class FormParamAndTasksTest extends BaseTest {

    @Test
    void manageFormConfiguration() throws Exception {
        signIn();
        crud("/cloudService/business/formParam", JSON.parseObject("{'name':'访客登记表','type':1,'content':'[{\"field\":\"idcardNo\",\"required\":1}]','status':0}"), "name", "司机登记表");
    }

    @Test
    void managePlatformIssueTasks() throws Exception {
        signIn();
        crud("/cloudService/business/tasks", JSON.parseObject("{'objId':5,'objType':0,'type':1,'status':0,'info':'待下发'}"), "info", "下发成功");
    }
}

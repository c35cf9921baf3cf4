/*
 * Tests category CRUD through both controllers, then builds a type-7 parent with one child of
 * status 0 and one of status 1. It checks status filtering, the parentName in list rows and the
 * Excel export of children.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CategoryTest extends BaseTest {

    @Test
    void manageCategoriesThroughBothControllers() throws Exception {
        signIn();
        crud("/business/category", JSONObject.parseObject("{\"name\":\"货车\",\"type\":1,\"status\":0}"), "name", "挂车");
        crud("/cloudService/business/category", JSONObject.parseObject("{\"name\":\"物料\",\"type\":2,\"status\":0}"), "name", "备件");
    }

    @Test
    void listsByStatusTypeAndParent() throws Exception {
        signIn();
        // The parent is created through the cloud controller and both children through the
        // business controller, with parentId set to the parent's id.
        Integer parent = ok(post("/cloudService/business/category/create", JSONObject.parseObject("{\"name\":\"车辆\",\"type\":7,\"status\":0}")));
        ok(post("/business/category/create", JSONObject.parseObject("{\"name\":\"小车\",\"type\":7,\"status\":0,\"parentId\":" + parent + "}")));
        ok(post("/business/category/create", JSONObject.parseObject("{\"name\":\"停用\",\"type\":7,\"status\":1,\"parentId\":" + parent + "}")));

        JSONArray enabled = ok(get("/business/category/findListByStatus?type=7"));
        // Of the three type-7 categories, two have status 0. Both controllers' findListByStatus
        // return two rows.
        assertEquals(2, enabled.size());
        assertEquals(2, this.<JSONArray>ok(get("/cloudService/business/category/findListByStatus?type=7")).size());

        JSONArray list = ok(post("/cloudService/business/category/list", JSONObject.parseObject("{\"type\":7,\"status\":0}")));
        // The first row of the filtered list shows the parent's name in parentName.
        assertEquals("车辆", list.getJSONObject(0).getString("parentName"));

        // The export query is wrapped under "model".
        assertExcel("/cloudService/business/category/exportChildExcel", JSONObject.parseObject("{\"model\":{\"type\":7}}"));
    }
}

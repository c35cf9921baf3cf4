/*
 * A shared fixture for the business route tests. Its helpers wrap the create, read, page and
 * export calls under P. site() builds a fixed park whose ids room() and contract() depend on, so
 * site() must run before them. Dates come from YwConstants.ZONE so that tests and helpers agree on
 * today.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.core.constants.YwConstants;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** A park (project, building A栋 with floors 1F and 2F, rooms 101 50㎡, 102 30㎡, 201 100㎡), a customer and contracts on it. */
abstract class YwTestBase extends BaseTest {

    static final String P = "/cloudService/business/";

    /**
     * Taken once per test instance, in YwConstants.ZONE.
     */
    final LocalDate today = LocalDate.now(YwConstants.ZONE);

    /** The first day of the month two months back: a contract from it runs into the current month's quarter. */
    final LocalDate start = today.withDayOfMonth(1).minusMonths(2);

    /**
     * Ids filled in by site(); they are null before it runs.
     */
    Integer project, building, floor1, floor2, room101, room102, room201, customer;

    /**
     * The time part of the pattern is literal, so every value is that day at midnight.
     */
    static String day(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:00"));
    }

    /**
     * Tests use the answer of a create route as the new record's id.
     */
    Integer create(String entity, String json) throws Exception {
        return ok(post(P + entity + "/create", JSON.parseObject(json)));
    }

    JSONObject find(String entity, Integer id) throws Exception {
        return ok(get(P + entity + "/" + id));
    }

    JSONArray page(String entity, String model) throws Exception {
        // Only the first 50 records come back; later pages are never read.
        JSONObject page = ok(post(P + entity + "/page", JSON.parseObject("{'page':1,'capacity':50,'model':" + model + "}")));
        return page.getJSONArray("records");
    }

    /** The first sheet of an export route's answer. */
    Sheet export(String entity, String body) throws Exception {
        // Posts the body as JSON and parses the answer bytes as an XLSX workbook.
        byte[] file = bytes(MockMvcRequestBuilders.post(P + entity + "/exportExcel").contentType(MediaType.APPLICATION_JSON).content(JSON.parseObject(body).toJSONString()));
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            return book.getSheetAt(0);
        }
    }

    void site() throws Exception {
        signIn();
        project = create("ywProject", "{'name':'测试园区'}");
        building = create("ywBuilding", "{'name':'A栋','projectId':" + project + "}");
        // 2F is created before 1F, so any list that shows 1F first is ordered by sortnum rather
        // than by id.
        floor2 = create("ywFloor", "{'name':'2F','sortnum':2,'projectId':" + project + ",'buildingId':" + building + "}");
        floor1 = create("ywFloor", "{'name':'1F','sortnum':1,'projectId':" + project + ",'buildingId':" + building + "}");
        room101 = room("101", floor1, 50);
        room102 = room("102", floor1, 30);
        room201 = room("201", floor2, 100);
        customer = create("ywCustomer", "{'name':'星河科技','phone':'13800000001','email':'finance@xinghe.test'}");
    }

    private Integer room(String num, Integer floor, int area) throws Exception {
        return create("ywRoom", "{'roomNum':'" + num + "','area':" + area + ",'projectId':" + project + ",'buildingId':" + building
                + ",'floorId':" + floor + "}");
    }

    /** Rent 10 per ㎡ and month, billed every 3 months, due 10 days ahead. */
    Integer contract(LocalDate from, LocalDate to, Integer... rooms) throws Exception {
        // The code joins HT, the start date and the first room's id, so at least one room must be
        // given.
        return create("ywContract", "{'code':'HT" + from + rooms[0] + "','customerId':" + customer + ",'projectId':" + project
                + ",'startDate':'" + day(from) + "','endDate':'" + day(to) + "','roomIdList':" + JSON.toJSONString(rooms)
                + ",'detailList':[{'costType':1,'price':10,'priceType':0,'payCycle':3,'advanceDays':10}]}");
    }

    /** The bills of a contract, oldest first. */
    JSONArray bills(Integer contract) throws Exception {
        JSONArray bills = page("ywContractBill", "{'contractId':" + contract + "}");
        bills.sort((a, b) -> ((JSONObject) a).getInteger("id") - ((JSONObject) b).getInteger("id"));
        return bills;
    }
}

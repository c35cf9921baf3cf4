/*
 * Tests car and door event records through the api and cloud controllers: CRUD, pages joined with
 * visit, member, company and device data, Excel exports read back with POI, and a one-day pull of
 * crossing records from the hk() platform. Rows are seeded straight through JdbcTemplate so each
 * test controls the joined tables. The export helper posts a page-shaped request and flattens the
 * first sheet to text, so a whole report can be compared as one string.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import stubs.HkPlatform;

import java.io.ByteArrayInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Car events and door events, each through its api/cloud pair: CRUD, pages, the exports each controller builds; a day of crossing records pulled from the platform. */
class EventsTest extends BaseTest {

    /**
     * CAR and DOOR are the cloud bases. The api routes are written out where used.
     */
    static final String CAR = "/cloudService/business/carEvent", DOOR = "/cloudService/business/deviceEvent";

    @Autowired
    JdbcTemplate jdbc;

    /** The export's first sheet, as text: rows by "|" cells, one row per line. */
    String export(String url, String model) throws Exception {
        // The model is parsed first so that single-quoted input is written into the body as
        // standard JSON, wrapped as page 1 with capacity 10.
        byte[] file = bytes(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content("{\"page\":1,\"capacity\":10,\"model\":" + JSON.parseObject(model) + "}"));
        StringBuilder text = new StringBuilder();
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            Sheet sheet = book.getSheetAt(0);
            sheet.forEach(row -> {
                // Only cells that exist are visited, so an empty column adds no "|". A data row
                // can therefore be shorter than the header, as the car export's row without a lane
                // shows. getStringCellValue also expects every cell to hold text.
                row.forEach(cell -> text.append(cell.getStringCellValue()).append('|'));
                text.append('\n');
            });
        }
        return text.toString();
    }

    @Test
    void manageEventsThroughBothPairs() throws Exception {
        signIn();
        crud("/business/carEvent", JSON.parseObject("{'plateNo':'沪K10001','inoutType':0,'happenTime':'2030-01-01 08:00:00'}"), "plateNo", "沪K10002");
        crud(CAR, JSON.parseObject("{'plateNo':'沪K20001','inoutType':1,'happenTime':'2030-01-01 09:00:00'}"), "plateNo", "沪K20002");
        crud("/business/deviceEvent", JSON.parseObject("{'srcName':'北门闸机','inOut':1,'happenTime':'2030-01-01 08:00:00'}"), "srcName", "南门闸机");
        crud(DOOR, JSON.parseObject("{'srcName':'东门闸机','inOut':0,'happenTime':'2030-01-01 09:00:00'}"), "srcName", "西门闸机");
    }

    @Test
    void carEventPageShowsTheVisitThatBroughtTheCar() throws Exception {
        signIn();
        // A visit in status 2 lists two plates and covers 07:00 to 18:00 on one day. The car then
        // has one event on that day and one on the next.
        jdbc.update("insert into visits (name, phone, company_name, car_nos, status, starttime, endtime, isdeleted) values "
                + "('访客甲', '13600000009', '甲公司', '沪M10001,沪M10002', 2, '2030-01-01 07:00:00', '2030-01-01 18:00:00', 0)");
        jdbc.update("insert into car_event (plate_no, inout_type, happen_time, isdeleted) values ('沪M10002', 0, '2030-01-01 08:00:00', 0), ('沪M10002', 1, '2030-01-02 08:00:00', 0)");
        JSONObject page = ok(post(CAR + "/page", JSON.parseObject("{'page':1,'capacity':10,'model':{'plateNo':'沪M10002'}}")));
        assertEquals(2, page.getIntValue("total"));
        // Of the two events for the second listed plate, only one carries the visit's name and
        // company; the other shows no visit.
        assertEquals(null, page.getJSONArray("records").getJSONObject(0).getString("visitName"));
        assertEquals("访客甲|甲公司", page.getJSONArray("records").getJSONObject(1).getString("visitName") + "|" + page.getJSONArray("records").getJSONObject(1).getString("visitCompanyName"));
    }

    @Test
    void carEventsExportAsEachControllerBuildsIt() throws Exception {
        signIn();
        jdbc.update("insert into car_event (plate_no, park_name, inout_type, happen_time) values ('沪L10001', '一号停车场', 0, '2030-01-01 08:00:00')");
        String api = export("/business/carEvent/exportExcel", "{'plateNo':'沪L1','startTime':'2030-01-01 00:00:00'}");
        // The api export writes a title row, then headers, then data. inout_type 0 shows as "入场",
        // and the missing lane leaves its cell out.
        assertEquals("停车场事件推送记录导出报表|\n车牌号|停车场|出入口|车道|进出方向|通行时间|\n沪L10001|一号停车场|入场|2030-01-01 08:00:00|\n", api);
        String cloud = export(CAR + "/exportExcel", "{'plateNo':'沪L1','endTime':'2030-01-02 00:00:00'}");
        // The cloud export has its own column set, checked up to the "海康停车场编码" header.
        assertEquals("主键|创建时间|备注|海康事件编码|事件类型|发生时间|车牌号|", cloud.substring(0, cloud.indexOf("海康停车场编码")));
        // With endTime 2030-01-02 the 08:00 row is included, giving 2 lines (header plus row).
        // With endTime 2030-01-01 00:00 only the header is left, giving 1 line. The total is 3.
        assertEquals(3, cloud.split("\n").length + export(CAR + "/exportExcel", "{'plateNo':'沪L1','endTime':'2030-01-01 00:00:00'}").split("\n").length);
    }

    @Test
    void doorEventsShowThePersonAndTheDoor() throws Exception {
        signIn();
        // last_insert_id() chains the inserts: the member gets the new company's id, and the event
        // gets the new member's id.
        jdbc.update("insert into company (name) values ('一号公司')");
        jdbc.update("insert into member (name, phone, type, company_id) values ('员工甲', '13900004444', 2, last_insert_id())");
        jdbc.update("insert into device_event (member_id, src_index, src_name, in_out, card_no, happen_time) values (last_insert_id(), 'D-9', '一号门', 1, 'C-1', '2030-01-01 08:00:00')");
        // The device is inserted after the event so that last_insert_id() above still points at
        // the member. The event's src_index 'D-9' matches this device's no.
        jdbc.update("insert into device (no, name, type) values ('D-9', '一号门读卡器', 0)");
        JSONObject row = this.<JSONObject>ok(post("/business/deviceEvent/page", JSON.parseObject("{'page':1,'capacity':10,'model':{'srcIndex':'D-9'}}"))).getJSONArray("records").getJSONObject(0);
        // The page joins the event's member, that member's company, and the device whose no equals
        // src_index.
        assertEquals("员工甲|13900004444|2|一号公司|一号门读卡器", String.join("|", row.getString("personName"), row.getString("personPhone"),
                row.getString("personType"), row.getString("companyName"), row.getString("deviceName")));
        // The api export names the door by the event's own src_name "一号门", and in_out 1 shows as
        // "进". The cloud export instead ends with the joined person and device fields.
        assertEquals("姓名|单位|门禁点|进出方向|通行时间|卡号|\n员工甲|一号公司|一号门|进|2030-01-01 08:00:00|C-1|\n", export("/business/deviceEvent/exportExcel", "{'srcIndex':'D-9'}"));
        assertTrue(export(DOOR + "/exportExcel", "{'srcIndex':'D-9'}").endsWith("|员工甲|13900004444|2|一号公司|一号门读卡器|\n"));
    }

    @Test
    void pullsOneDaysCrossingRecords() throws Exception {
        HkPlatform hk = hk();
        signIn();
        // Two crossing records a day apart for the same plate; only X-1 falls on 2030-05-01.
        hk.kind("cross").put("X-1", JSON.parseObject("{'crossRecordSyscode':'X-1','parkSyscode':'K-1','parkName':'一号停车场','entranceName':'东门','roadwayName':'入口1','plateNo':'沪M10001','vehicleOut':0,'crossTime':'2030-05-01T10:00:00.000+08:00'}"));
        hk.kind("cross").put("X-2", JSON.parseObject("{'crossRecordSyscode':'X-2','plateNo':'沪M10001','vehicleOut':1,'crossTime':'2030-05-02T10:00:00.000+08:00'}"));
        // Two pulls of the same date at different hours leave a total of 1: X-2 from the next day
        // is not taken, and X-1 is not stored twice.
        ok(post(CAR + "/syncByDate", JSON.parseObject("{'createDate':'2030-05-01 12:00:00'}")));
        ok(post(CAR + "/syncByDate", JSON.parseObject("{'createDate':'2030-05-01 13:00:00'}")));
        JSONObject page = ok(post(CAR + "/page", JSON.parseObject("{'page':1,'capacity':10,'model':{'plateNo':'沪M10001'}}")));
        assertEquals(1, page.getIntValue("total"));
        JSONObject event = page.getJSONArray("records").getJSONObject(0);
        // The platform's ISO time with +08:00 is stored as local "2030-05-01 10:00:00".
        // entranceName becomes gateName and vehicleOut becomes inoutType.
        assertEquals("X-1|一号停车场|东门|入口1|0|2030-05-01 10:00:00", String.join("|", event.getString("eventId"), event.getString("parkName"),
                event.getString("gateName"), event.getString("roadwayName"), event.getString("inoutType"), event.getString("happenTime")));
    }
}

/*
 * Tests car endpoints through the /business/cars and /cloudService/business/cars controllers. The
 * import test builds an xlsx file in memory, uploads it, and checks the cars, the member links and
 * the park_book rows it creates. The sync test fills the HkPlatform stub with vehicles and checks
 * three outcomes: new cars linked to members by the platform person id, local cars matched by
 * plate, and cars whose platform id is gone flagged as deleted.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.HkPlatform;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Cars through both controllers: CRUD, list, import with park authorisations, full sync from the platform. */
class CarsTest extends BaseTest {

    static final String C = "/cloudService/business/cars";

    @Autowired
    JdbcTemplate jdbc;

    /**
     * fastjson parsing, which accepts the single-quoted keys used throughout this class.
     */
    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    /**
     * Runs the insert, then returns the id it generated through last_insert_id().
     */
    Integer insert(String sql) {
        jdbc.update(sql);
        return jdbc.queryForObject("select last_insert_id()", Integer.class);
    }

    /**
     * Row 0 holds a single header cell. Each given array r becomes sheet row r + 1, with one
     * string cell per column. The tests pass plate, phone, park name, start and end.
     */
    static byte[] xlsx(String[]... rows) throws Exception {
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            book.createSheet().createRow(0).createCell(0).setCellValue("车牌号");
            for (int r = 0; r < rows.length; r++) {
                Row row = book.getSheetAt(0).createRow(r + 1);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    @Test
    void manageCarsThroughBothControllers() throws Exception {
        signIn();
        crud("/business/cars", json("{'code':'沪A10001'}"), "code", "沪A10002");
        crud(C, json("{'code':'沪B10001'}"), "code", "沪B10002");
        // The car created next is tied to this member, and both the detail view and the list view
        // show the member's name.
        Integer member = insert("insert into member (name, phone) values ('车主甲', '13900001111')");
        Integer car = ok(post(C + "/create", json("{'code':'沪C10001','memberId':" + member + "}")));
        assertEquals("车主甲", this.<JSONObject>ok(get("/business/cars/" + car)).getString("memberName"));
        JSONArray list = ok(post(C + "/list", json("{'code':'沪C1'}")));
        assertEquals("车主甲", list.getJSONObject(0).getString("memberName"));
        // Creating a second car with an existing plate gets code 4000.
        assertEquals(4000, post(C + "/create", json("{'code':'沪C10001','remark':'again'}")).getIntValue("code"));
    }

    @Test
    void importsCarsAndMarksTheirParkAuthorisationsDue() throws Exception {
        signIn();
        Integer park = insert("insert into parks (name) values ('东门停车场')");
        Integer member = insert("insert into member (name, phone) values ('车主乙', '13900002222')");
        Integer car = insert("insert into cars (code) values ('沪D10001')");
        // The first row matches an existing car by plate and a member by phone, and books the
        // named park. The second row has only a plate, so a new car is created.
        assertEquals("导入成功", ok(call(upload(C + "/importExcel", file("c.xlsx", xlsx(
                new String[]{"沪D10001", "13900002222", "东门停车场", "2030-01-01", "2030-02-01 18:00"}, new String[]{"沪D10002"}))))));
        assertEquals(member, jdbc.queryForObject("select member_id from cars where id = " + car, Integer.class));
        assertEquals(1, jdbc.queryForObject("select count(*) from cars where code = '沪D10002'", Integer.class));
        Map<String, Object> book = jdbc.queryForMap("select * from park_book where car_id = " + car);
        assertEquals(park, book.get("park_id"));
        // A new booking is stored with hk_status 0.
        assertEquals(0, book.get("hk_status"));
        // The end time given as "2030-02-01 18:00" is stored with zero seconds.
        assertEquals("2030-02-01 18:00:00.0", book.get("end_time").toString());

        // This row names a park that does not exist. The error message reports sheet row 2, the
        // first data row after the header.
        JSONObject refused = call(upload(C + "/importExcel", file("c.xlsx", xlsx(new String[]{"沪D10003", "", "西门停车场", "2030-01-01", "2030-01-02"}))));
        assertEquals("第2行：停车场不存在：西门停车场", refused.getString("message"));
        // A file that is not Excel gets code 4000.
        assertEquals(4000, call(upload(C + "/importExcel", file("c.txt", "not excel"))).getIntValue("code"));

        ok(get(C + "/delete/" + car));
        // Deleting the car also leaves no undeleted park_book row for it.
        assertEquals(0, jdbc.queryForObject("select count(*) from park_book where isdeleted = 0 and car_id = " + car, Integer.class));
    }

    @Test
    void syncsVehiclesFromThePlatform() throws Exception {
        HkPlatform hk = hk();
        signIn();
        Integer member = insert("insert into member (name, hk_id) values ('平台人员', 'P-1')");
        Integer gone = insert("insert into cars (code, hk_id) values ('沪E00000', 'V-OLD')");
        Integer local = insert("insert into cars (code) values ('沪E10002')");
        // V-1's personId P-1 matches the member's hk_id, so the new car V-1 is linked to that
        // member.
        hk.kind("vehicle").put("V-1", json("{'vehicleId':'V-1','plateNo':'沪E10001','personId':'P-1'}"));
        // V-2's plate matches the existing car, which gains hk_id V-2 instead of getting a
        // duplicate row.
        hk.kind("vehicle").put("V-2", json("{'vehicleId':'V-2','plateNo':'沪E10002'}"));
        ok(post(C + "/sync", new JSONObject()));
        assertEquals(member, jdbc.queryForObject("select member_id from cars where isdeleted = 0 and hk_id = 'V-1'", Integer.class));
        assertEquals("V-2", jdbc.queryForObject("select hk_id from cars where id = " + local, String.class));
        // V-OLD is not among the platform's vehicles, so that car is flagged isdeleted = 1.
        assertEquals(1, jdbc.queryForObject("select isdeleted from cars where id = " + gone, Integer.class));
        // With only the query permission, calling sync gets code 4003.
        signIn("business:cars:query");
        assertEquals(4003, post(C + "/sync", json("{'x':1}")).getIntValue("code"));
        // Each platform call made during the sync went to a path ending in /vehicleList.
        assertTrue(hk.calls.stream().allMatch(call -> call.path.endsWith("/vehicleList")));
    }
}

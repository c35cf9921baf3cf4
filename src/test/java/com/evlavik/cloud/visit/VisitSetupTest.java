/*
 * Runs CRUD over the visit set-up resources, the batch status switch of the WeChat and SMS notice
 * configs, and the visit event list and export of both controllers. The class extends BaseTest
 * directly, so no stub servers are started. Event rows for the join checks are written with SQL so
 * each event links to a known visit and host. excel() reads an exported workbook back into one
 * string for comparison.
 */
package com.evlavik.cloud.visit;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayInputStream;

import static com.alibaba.fastjson.JSON.parseObject;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** Visitors, visit events, car parks, the second quiz tables, visit reasons, WeChat notice and SMS configuration. */
class VisitSetupTest extends BaseTest {

    static final String B = "/cloudService/business/";

    @Autowired
    JdbcTemplate jdbc;

    @Test
    void manageVisitorsParksQuizzesReasonsAndNoticeConfiguration() throws Exception {
        signIn();
        // crud gets a sample body, then a field and the new value to set on it.
        crud(B + "visitor", parseObject("{'name':'访客甲','phone':'13300000001'}"), "name", "访客乙");
        crud(B + "visitPark", parseObject("{'visitId':1,'parkId':2}"), "carNo", "苏A00001");
        crud(B + "visitProblems", parseObject("{'title':'厂区限速','type':0,'answer':'A','score':10,'useType':1}"), "title", "厂区禁烟");
        crud(B + "visitProblemLog", parseObject("{'name':'答题甲','phone':'13300000002','score':90}"), "name", "答题乙");
        crud(B + "visitReason", parseObject("{'name':'送货','sortnum':1}"), "name", "面试");
        crud(B + "wxNoticeConfig", parseObject("{'objType':9,'name':'测试通知','templateId':'TPL-T','status':0}"), "name", "测试通知二");
        crud(B + "smsConfig", parseObject("{'objType':9,'name':'测试短信','content':'您好','status':0}"), "name", "测试短信二");
        // Both configs switch the status of ids 1 and 2; a count of 2 needs a row with each id in
        // the matching table.
        for (String config : new String[]{"wxNoticeConfig", "smsConfig"}) {
            ok(get(B + config + "/updateStatus/batch?ids=1,2&status=1"));
            assertEquals(2, jdbc.queryForObject("select count(*) from " + (config.startsWith("wx") ? "wx_notice_config" : "sms_config")
                    + " where id in (1, 2) and status = 1", Integer.class));
        }
    }

    @Test
    void visitEventsWithTheirApplicationAndExportRowsOfEachController() throws Exception {
        signIn();
        crud("/business/visitEvent", parseObject("{'eventId':'E1','eventType':1,'visitorName':'访客甲'}"), "srcName", "1号门");
        crud(B + "visitEvent", parseObject("{'eventId':'E2','eventType':2,'visitorName':'访客乙'}"), "srcName", "2号门");
        // Each insert links to the latest row through max(id), so event E3 belongs to the visit
        // inserted just before it, and that visit belongs to the member inserted before that.
        jdbc.update("insert into member (name, phone, type, isdeleted) values ('钱工', '13300000003', 2, 0)");
        jdbc.update("insert into visits (name, company_name, member_id, isdeleted) values ('访客丙', '丙公司', (select max(id) from member), 0)");
        jdbc.update("insert into visit_event (event_id, event_type, visitor_name, src_name, visit_id, isdeleted) values ('E3', 1, '访客丙', '3号门', (select max(id) from visits), 0)");
        // The /business page joins companyName from the event's visit and memberName from that
        // visit's member.
        JSONObject row = this.<JSONObject>ok(post("/business/visitEvent/page", parseObject("{'model':{'eventId':'E3'}}"))).getJSONArray("records").getJSONObject(0);
        assertEquals("丙公司|钱工", row.getString("companyName") + "|" + row.getString("memberName"));
        assertEquals("3号门", this.<JSONObject>ok(post(B + "visitEvent/page", parseObject("{'model':{'eventId':'E3'}}"))).getJSONArray("records").getJSONObject(0).getString("srcName"));
        // The two exports lay out their columns differently. The /business export starts with the
        // visitor name, with company and host at columns 2 and 3. The /cloudService export starts
        // with the key column, with event id, gate, visitor and visit id at columns 3, 6, 7 and
        // 10.
        assertEquals("访客姓名|访客丙|丙公司|钱工", excel("/business/visitEvent/exportExcel", 0, 2, 3));
        assertEquals("主键|E3|3号门|访客丙|" + jdbc.queryForObject("select max(id) from visits", Integer.class), excel(B + "visitEvent/exportExcel", 3, 6, 7, 10));
    }

    /** Header of the first column, then the first row's cells at the columns. */
    String excel(String url, int... columns) throws Exception {
        // The body always filters on event E3, so row 1 holds that event whatever columns the
        // caller asks for.
        byte[] file = bytes(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content("{\"page\":1,\"capacity\":10,\"model\":{\"eventId\":\"E3\"}}"));
        // Row 0 is the header and row 1 is the first data row of the first sheet.
        Row header = new XSSFWorkbook(new ByteArrayInputStream(file)).getSheetAt(0).getRow(0);
        StringBuilder text = new StringBuilder(header.getCell(0).toString());
        for (int column : columns) {
            // POI returns null for a cell that was never written, so such a cell is added as an
            // empty string instead of failing.
            text.append("|").append(header.getSheet().getRow(1).getCell(column) == null ? "" : header.getSheet().getRow(1).getCell(column).toString());
        }
        return text.toString();
    }
}

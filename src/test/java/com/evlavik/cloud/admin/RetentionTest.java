/*
 * Runs the retention endpoints of the plain business controller and the cloudService controller
 * through the shared crud helper, then compares their Excel exports. A record made through one
 * controller shows up in the other's export, yet the two exports write different sheets: five
 * named columns against a named sheet with ten.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.evlavik.BaseTest;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** People in the plant through both controllers. */
class RetentionTest extends BaseTest {

    @Test
    void managePeopleInThePlantThroughBothControllers() throws Exception {
        signIn();
        crud("/business/retention", JSON.parseObject("{'name':'周一','phone':'13700000001','type':1,'eventDate':'2025-03-01 08:00:00'}"), "name", "周二");
        crud("/cloudService/business/retention", JSON.parseObject("{'name':'吴一','phone':'13700000002','type':3}"), "name", "吴二");
    }

    /**
     * Posts a page-1 query filtered by phone 13700000003 and parses the reply bytes as .xlsx. It
     * returns header row 0 of the first sheet, and callers reach the data rows through getSheet.
     */
    Row export(String url) throws Exception {
        byte[] file = bytes(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON)
                .content("{\"page\":1,\"capacity\":10,\"model\":{\"phone\":\"13700000003\"}}"));
        return new XSSFWorkbook(new ByteArrayInputStream(file)).getSheetAt(0).getRow(0);
    }

    @Test
    void eachControllerExportsItsOwnColumns() throws Exception {
        signIn();
        // The record is created through the cloudService controller, and its phone matches the
        // filter that export posts.
        ok(post("/cloudService/business/retention/create", JSON.parseObject("{'name':'郑一','phone':'13700000003','companyName':'顺达物流','type':0,'eventDate':'2025-03-02 09:30:00'}")));
        Row vo = export("/business/retention/exportExcel");
        assertEquals("姓名|手机号|单位|人员类型 0劳务 1访客 2内部 3司机|入场时间|5", vo.getCell(0) + "|" + vo.getCell(1) + "|" + vo.getCell(2)
                + "|" + vo.getCell(3) + "|" + vo.getCell(4) + "|" + vo.getLastCellNum());
        assertEquals("郑一|顺达物流", vo.getSheet().getRow(1).getCell(0) + "|" + vo.getSheet().getRow(1).getCell(2));
        Row model = export("/cloudService/business/retention/exportExcel");
        // getLastCellNum is one past the last cell index, so 10 means ten header cells here.
        assertEquals("实时在场人员|主键|10", model.getSheet().getSheetName() + "|" + model.getCell(0) + "|" + model.getLastCellNum());
    }
}

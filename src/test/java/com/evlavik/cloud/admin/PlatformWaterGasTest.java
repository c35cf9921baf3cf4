/*
 * Tests water, gas and oil readings: plain CRUD, the Excel export, and the oil import. The
 * export's sheet name and columns depend on the type in the filter. The export helper posts a page
 * request and opens the returned bytes as a workbook, and cells renders a header row as text for
 * comparison. The sheet helper builds an oil workbook in memory, which the import and refusal
 * tests fill with rows. Imported rows are checked straight through PlatformWaterGasMapper, matched
 * by the plate prefix each test uses.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.BaseTest;
import com.evlavik.dao.business.PlatformWaterGasMapper;
import com.evlavik.dao.business.model.PlatformWaterGas;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Water, gas and oil readings: CRUD, the water/gas and oil sheets, the oil import. */
class PlatformWaterGasTest extends BaseTest {

    static final String BASE = "/cloudService/business/platformWaterGas";

    @Autowired
    PlatformWaterGasMapper mapper;

    @Test
    void manageReadings() throws Exception {
        signIn();
        crud(BASE, JSON.parseObject("{\"type\":0,\"timeInfo\":\"2030-01-01 00:00:00\",\"num\":12.5,\"remark\":\"一月\"}"), "remark", "二月");
    }

    @Test
    void exportsWaterAndGasAsTheirSheetAndTheRestAsOil() throws Exception {
        signIn();
        // One water reading (type 0) and one oil reading (type 2) with a plate.
        ok(post(BASE + "/create", JSON.parseObject("{\"type\":0,\"num\":3,\"remark\":\"水表\"}")));
        ok(post(BASE + "/create", JSON.parseObject("{\"type\":2,\"num\":40,\"carCode\":\"沪C1\"}")));

        // Type 0 gives the water sheet with four columns and type 1 the gas sheet. An empty model
        // falls through to the oil sheet, which has a plate column.
        Sheet water = export("{\"type\":0}");
        assertEquals("月台_用水信息记录表", water.getSheetName());
        assertEquals("[类型 0水 1气, 日期, 用量, 备注]", cells(water.getRow(0)));
        assertEquals("水表", water.getRow(1).getCell(3).getStringCellValue());
        assertEquals("月台_用气信息记录表", export("{\"type\":1}").getSheetName());
        Sheet oil = export("{}");
        assertEquals("月台_油耗信息记录表", oil.getSheetName());
        assertTrue(cells(oil.getRow(0)).contains("车牌号"));
    }

    /**
     * Wraps the model in a page 1, capacity 10 request, posts it and returns the first sheet of
     * the workbook that comes back.
     */
    private Sheet export(String model) throws Exception {
        byte[] file = bytes(MockMvcRequestBuilders.post(BASE + "/exportExcel").contentType(MediaType.APPLICATION_JSON)
                .content("{\"page\":1,\"capacity\":10,\"model\":" + model + "}"));
        return new XSSFWorkbook(new ByteArrayInputStream(file)).getSheetAt(0);
    }

    /**
     * Joins the cell texts as [a, b, c]: the first cell opens with a bracket and each later one
     * with a comma and a space.
     */
    private static String cells(Row row) {
        StringBuilder text = new StringBuilder();
        row.forEach(cell -> text.append(text.length() == 0 ? "[" : ", ").append(cell));
        return text.append("]").toString();
    }

    /** An oil sheet as the oil export writes it, the rows given as plate, date (a date cell unless text), quantity. */
    private static byte[] sheet(Object[]... rows) throws Exception {
        // Five header columns, with plate, date and quantity in columns 1 to 3; data rows leave
        // columns 0 and 4 empty.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet("油耗");
            String[] header = {"主键", "车牌号", "日期", "用量", "备注"};
            Row head = sheet.createRow(0);
            for (int i = 0; i < header.length; i++) {
                head.createCell(i).setCellValue(header[i]);
            }
            CellStyle dateStyle = workbook.createCellStyle();
            dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
            for (Object[] values : rows) {
                // After the header getLastRowNum is 0, so data starts at row 1 and each row goes
                // directly below the previous one.
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                row.createCell(1).setCellValue((String) values[0]);
                // A String date is written as text, for example 三月 for a bad row. A number n
                // becomes a date cell for 2030-03-0n, so 5 gives 2030-03-05, and only single
                // digits fit that pattern. A null leaves out the date cell.
                if (values[1] instanceof String) {
                    row.createCell(2).setCellValue((String) values[1]);
                } else if (values[1] != null) {
                    row.createCell(2).setCellValue(new SimpleDateFormat("yyyy-MM-dd").parse("2030-03-0" + values[1]));
                    row.getCell(2).setCellStyle(dateStyle);
                }
                // A null quantity leaves out the cell, so an empty plate with no date gives a
                // blank row.
                if (values[2] != null) {
                    row.createCell(3).setCellValue((Double) values[2]);
                }
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    @Test
    void importsAnOilSheet() throws Exception {
        signIn();
        // Three rows: one with a date cell, one blank, one with a text date. The count of 2 shows
        // the blank row is skipped and the text 2030-03-06 is accepted as a date.
        byte[] file = sheet(new Object[]{"沪D1", 5, 30.5}, new Object[]{"", null, null}, new Object[]{"沪D2", "2030-03-06", 12.0});
        assertEquals("导入成功2条", ok(call(upload(BASE + "/importExcel", file("oil.xlsx", file)))));

        // Ordered by plate, 沪D1 comes first, with type 2 and the date March 5 from its date cell.
        List<PlatformWaterGas> rows = mapper.selectList(new QueryWrapper<PlatformWaterGas>().likeRight("car_code", "沪D").orderByAsc("car_code"));
        assertEquals(2, rows.size());
        assertEquals(2, rows.get(0).getType());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2030-03-05"), rows.get(0).getTimeInfo());
        // compareTo checks only the value, whereas BigDecimal equals would also require the same
        // scale.
        assertEquals(0, new BigDecimal("30.5").compareTo(rows.get(0).getNum()));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2030-03-06"), rows.get(1).getTimeInfo());
        // The creator is 1, the id recorded for the user signed in here.
        assertEquals(1, rows.get(1).getCreator());
    }

    @Test
    void refusesWhatIsNotAnOilSheet() throws Exception {
        signIn();
        // A file that is not a workbook is refused with code 4000.
        JSONObject text = call(upload(BASE + "/importExcel", file("oil.txt", "not a workbook")));
        assertEquals(4000, text.getIntValue("code"));
        // The second data row is sheet row 3 when the header counts as row 1. Its date text does
        // not parse, so the message names row 3.
        JSONObject badRow = call(upload(BASE + "/importExcel", file("oil.xlsx", sheet(new Object[]{"沪E1", 1, 2.0}, new Object[]{"沪E2", "三月", 3.0}))));
        assertEquals("第3行车牌号、日期或用量有误", badRow.getString("message"));
        // Nothing from the file is kept, not even the valid first row.
        assertEquals(0, mapper.selectCount(new QueryWrapper<PlatformWaterGas>().likeRight("car_code", "沪E")));
    }
}

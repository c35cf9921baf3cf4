/*
 * Covers training-validity records: CRUD through both controllers, then the cloudService Excel
 * import, which is fed workbooks that xlsx builds in memory. A good file adds new phones and
 * renews the row of a phone already saved. Bad files are refused with code 4000 and a message
 * naming the fault, and they leave no rows behind. Rows are read back through TrainTimeMapper by
 * phone prefix, so each test keeps its phones within its own prefix.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.BaseTest;
import com.evlavik.dao.business.TrainTimeMapper;
import com.evlavik.dao.business.model.TrainTime;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Training validity through both controllers, and its import from Excel. */
class TrainTimeTest extends BaseTest {

    /**
     * Upload endpoint that importFile uses for every import case.
     */
    static final String IMPORT = "/cloudService/business/trainTime/importExcel";

    @Autowired
    TrainTimeMapper trainTimeMapper;

    @Test
    void manageTrainingValidityThroughBothControllers() throws Exception {
        signIn();
        crud("/business/trainTime", JSON.parseObject("{'name':'陈一','phone':'13600000001','endTime':'2026-01-01 00:00:00'}"), "name", "陈二");
        crud("/cloudService/business/trainTime", JSON.parseObject("{'name':'林一','phone':'13600000002','endTime':'2026-06-30 00:00:00'}"), "name", "林二");
    }

    /** An .xlsx with the header row and the given rows (name, phone, idcard, company, start, end). */
    static byte[] xlsx(String[]... rows) throws Exception {
        // Try-with-resources closes both the workbook and the stream once the bytes are taken.
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = book.createSheet();
            String[] header = {"姓名", "手机号", "身份证号", "单位", "培训开始时间", "有效期至"};
            // Runs rows.length + 1 times: r == 0 writes the header and r >= 1 writes rows[r - 1].
            // With no rows only the header is written, which the import reports as having no data.
            for (int r = 0; r <= rows.length; r++) {
                Row row = sheet.createRow(r);
                String[] values = r == 0 ? header : rows[r - 1];
                // Cells follow each row's own length, so a short row such as {"乙", "13600000021"}
                // leaves the later columns unset.
                for (int c = 0; c < values.length; c++) {
                    row.createCell(c).setCellValue(values[c]);
                }
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    /**
     * Sends the bytes as a file under the given name and returns the JSON answer, which the tests
     * below read either for ok data or for a refusal.
     */
    JSONObject importFile(String name, byte[] content) throws Exception {
        return call(upload(IMPORT, file(name, content)));
    }

    @Test
    void aGoodFileAddsItsRowsAndRenewsKnownPhones() throws Exception {
        signIn();
        // This phone already has a record with an earlier endTime, so the file's row for it must
        // update that record rather than add a second one.
        ok(post("/cloudService/business/trainTime/create", JSON.parseObject("{'name':'黄一','phone':'13600000010','endTime':'2025-01-01 00:00:00'}")));
        // The two rows use both date forms, 2026-05-31 and 2026/05/31, and leave idcard or start
        // date empty.
        byte[] file = xlsx(new String[]{"黄一", "13600000010", "", "顺达物流", "2025-06-01", "2026-05-31"},
                new String[]{"黄二", "13600000011", "320101199001010011", "顺达物流", "", "2026/05/31"});
        assertEquals("导入成功2条", ok(importFile("培训.xlsx", file)));

        // likeRight with 1360000001 matches phones 13600000010 to 13600000019, so only this test's
        // rows count. Ordering by phone puts the renewed row first.
        List<TrainTime> rows = trainTimeMapper.selectList(new QueryWrapper<TrainTime>().likeRight("phone", "1360000001").orderByAsc("phone"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(2, rows.size());
        assertEquals("黄一|顺达物流|2026-05-31", rows.get(0).getName() + "|" + rows.get(0).getCompanyName() + "|" + day.format(rows.get(0).getEndTime()));
        assertEquals("320101199001010011|2026-05-31|1", rows.get(1).getIdcardNo() + "|" + day.format(rows.get(1).getEndTime()) + "|" + rows.get(1).getCreator());
    }

    @Test
    void aBadFileIsRefusedWithAMessage() throws Exception {
        signIn();
        assertEquals("4000:文件无法读取，请上传Excel(.xlsx)文件", refusal(importFile("培训.xlsx", "不是表格".getBytes())));
        assertEquals("4000:文件中没有数据", refusal(importFile("培训.xlsx", xlsx())));
        // Rows are counted with the header as row 1, so the short second data row is 第3行. The
        // first row is valid, yet the count below shows it was not saved.
        assertEquals("4000:第3行：姓名、手机号、有效期至不能为空", refusal(importFile("培训.xlsx",
                xlsx(new String[]{"甲", "13600000020", "", "", "", "2026-01-01"}, new String[]{"乙", "13600000021"}))));
        assertEquals("4000:第2行：日期格式应为yyyy-MM-dd", refusal(importFile("培训.xlsx", xlsx(new String[]{"丙", "13600000022", "", "", "", "明年"}))));
        // The prefix 1360000002 covers every phone in the bad files, so a count of 0 shows refused
        // files wrote nothing.
        assertEquals(0, trainTimeMapper.selectCount(new QueryWrapper<TrainTime>().likeRight("phone", "1360000002")));
    }

    /**
     * Joins code and message so each refusal is checked with a single assertEquals.
     */
    static String refusal(JSONObject answer) {
        return answer.getString("code") + ":" + answer.getString("message");
    }
}

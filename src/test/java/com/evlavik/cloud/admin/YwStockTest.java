/*
 * Exercises the stock routes over HTTP. store() signs in and creates one warehouse and two
 * materials, move() posts an inbound or outbound document for both materials, and stock() reads
 * the warehouse's stock back as a short string for assertions. The import test builds its
 * spreadsheet with xlsx(). The stocktaking test begins, counts and finishes a taking whose
 * differences turn into documents. The fields warehouse, bolt and nut are set by store() and must
 * exist before move() or stock() is called.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockPart;

import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Warehouses, materials, stock, in/outbound documents and stocktaking. */
class YwStockTest extends YwTestBase {

    Integer warehouse, bolt, nut;

    void store() throws Exception {
        signIn();
        warehouse = create("ywWarehouse", "{'name':'一号库','code':'WH1'}");
        bolt = create("ywMaterial", "{'code':'M-1','name':'螺栓','unitName':'个'}");
        nut = create("ywMaterial", "{'code':'M-2','name':'螺母','unitName':'个'}");
    }

    /**
     * inOut 0 is inbound and 1 is outbound, judging by the type names the tests read back. The
     * remark is just the two counts joined, so move(0, 10, 5) gives 105.
     */
    JSONObject move(int inOut, int bolts, int nuts) throws Exception {
        return post(P + "ywOutinbound/create", JSON.parseObject("{'inOut':" + inOut + ",'warehouseId':" + warehouse + ",'remark':'" + bolts + nuts
                + "','recordList':[{'materialId':" + bolt + ",'stock':" + bolts + "},{'materialId':" + nut + ",'stock':" + nuts + "}]}"));
    }

    /**
     * Sorts the stock rows by material code, bolt M-1 first, and renders each as name plus amount.
     * stripTrailingZeros with toPlainString turns 10.00 into 10 rather than 1E+1, and an empty
     * warehouse gives the empty string.
     */
    String stock() throws Exception {
        JSONArray rows = page("ywStock", "{'warehouseId':" + warehouse + "}");
        rows.sort((a, b) -> ((JSONObject) a).getString("materialCode").compareTo(((JSONObject) b).getString("materialCode")));
        return rows.stream().map(r -> ((JSONObject) r).getString("materialName") + ((JSONObject) r).getBigDecimal("stock").stripTrailingZeros().toPlainString())
                .reduce((a, b) -> a + "," + b).orElse("");
    }

    @Test
    void manageWarehousesMaterialsStockAndLines() throws Exception {
        store();
        crud(P + "ywMaterial", JSON.parseObject("{'code':'M-9','name':'垫圈'}"), "code", "M-8");
        crud(P + "ywStock", JSON.parseObject("{'warehouseId':7,'materialId':" + bolt + ",'stock':3}"), "warehouseId", 8);
        crud(P + "ywOutinboundRecord", JSON.parseObject("{'outinboundId':1,'materialId':" + bolt + ",'stock':3}"), "materialId", 5);
        crud(P + "ywStocktaking", JSON.parseObject("{'name':'月盘','warehouseId':" + warehouse + "}"), "name", "季盘");
        crud(P + "ywStocktakingRecord", JSON.parseObject("{'stocktakingId':1,'materialId':" + bolt + ",'stock':3}"), "materialId", 5);

        // After the rename, a page filter on part of the name finds the warehouse, and after
        // deletion its GET answers with null data.
        ok(post(P + "ywWarehouse/updateById", JSON.parseObject("{'id':" + warehouse + ",'name':'总库'}")));
        assertEquals("总库", find("ywWarehouse", warehouse).getString("name"));
        assertEquals(warehouse, page("ywWarehouse", "{'name':'总'}").getJSONObject(0).getInteger("id"));
        assertEquals(warehouse, this.<JSONArray>ok(post(P + "ywWarehouse/list", JSON.parseObject("{'code':'WH1'}"))).getJSONObject(0).getInteger("id"));
        assertExcel(P + "ywWarehouse/exportExcel", JSON.parseObject("{'model':{'code':'WH1'}}"));
        ok(get(P + "ywWarehouse/delete/" + warehouse));
        assertNull(ok(get(P + "ywWarehouse/" + warehouse)));
    }

    @Test
    void disabledWarehousesAndMaterialsTakeNoStockAndCodesAreUnique() throws Exception {
        store();
        // Material codes are unique, so M-1 from store() cannot be created again.
        assertEquals(4000, post(P + "ywMaterial/create", JSON.parseObject("{'code':'M-1','name':'重复'}")).getIntValue("code"));
        // A document naming a disabled material is refused. After the material is enabled again, a
        // document into a disabled warehouse is refused too, so no stock row ever appears.
        ok(post(P + "ywMaterial/updateStatus", JSON.parseObject("{'id':" + nut + ",'status':1}")));
        assertEquals(1, find("ywMaterial", nut).getIntValue("status"));
        assertEquals(4000, move(0, 1, 1).getIntValue("code"));
        ok(post(P + "ywMaterial/updateStatus", JSON.parseObject("{'id':" + nut + ",'status':0}")));
        ok(post(P + "ywWarehouse/updateStatusById", JSON.parseObject("{'id':" + warehouse + ",'status':1}")));
        assertEquals(1, find("ywWarehouse", warehouse).getIntValue("status"));
        assertEquals(4000, move(0, 2, 2).getIntValue("code"));
        assertEquals("", stock());
    }

    MockPart xlsx(String... rows) throws Exception {
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = book.createSheet();
            // The header row comes first, then each argument as a row. Rows are split on ; and
            // cells on , so no value may contain either character.
            for (String line : ("编码,名称,分类,规格,单位;" + String.join(";", rows)).split(";")) {
                // The next row index is the count of rows made so far, so rows are appended in
                // order.
                Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
                // The -1 limit keeps trailing empty cells, so M-1,螺栓,,,个 yields five cells with
                // the category and spec left empty.
                String[] cells = line.split(",", -1);
                for (int c = 0; c < cells.length; c++) {
                    row.createCell(c).setCellValue(cells[c]);
                }
            }
            book.write(out);
            // The part is named file and carries the workbook bytes; its delete() is overridden to
            // do nothing.
            return new MockPart("file", "materials.xlsx", out.toByteArray()) {
                @Override
                public void delete() {
                }
            };
        }
    }

    @Test
    void materialsAreImportedFromExcel() throws Exception {
        store();
        // The category 五金 must exist before the import, because rows name categories by text.
        create("category", "{'name':'五金','type':4}");
        String url = P + "ywMaterial/importMaterialBatch";
        // Of the three rows, M-1 already exists from store(), and the answer asserted is 2.
        assertEquals(2, this.<Integer>ok(call(upload(url, xlsx("M-1,螺栓,,,个", "M-3,垫片,五金,M8,片", "M-4,扳手,,,把")))));
        JSONObject washer = page("ywMaterial", "{'code':'M-3'}").getJSONObject(0);
        // The imported row maps its columns onto name, category name, attr and unit, and gets
        // status 0.
        assertEquals("垫片/五金/M8/片/0", washer.getString("name") + "/" + washer.getString("categoryName") + "/" + washer.getString("attr")
                + "/" + washer.getString("unitName") + "/" + washer.getIntValue("status"));
        assertEquals("五金", find("ywMaterial", washer.getInteger("id")).getString("categoryName"));

        JSONObject duplicate = call(upload(url, xlsx("M-5,锤子,,,把", "M-5,锤子,,,把")));
        // Row numbers count the header: the header is row 1, the first M-5 row is row 2 and the
        // repeat is row 3.
        assertEquals("4000 第3行：编码、名称为空或编码重复", duplicate.getIntValue("code") + " " + duplicate.getString("message"));
        assertTrue(call(upload(url, xlsx("M-6,钳子,工具,,把"))).getString("message").contains("分类不存在"));
        // Nothing from the refused file is saved, so M-5 is absent.
        assertEquals(0, page("ywMaterial", "{'code':'M-5'}").size());
    }

    @Test
    void inboundAndOutboundDocumentsMoveTheStockAndAreExported() throws Exception {
        store();
        // The flow in numbers: 10 bolts and 5 nuts come in, 4 and 5 go out, leaving 6 and 0.
        // Asking for 7 more bolts is refused, the message names 螺栓, and the stock does not change.
        Integer in = ok(move(0, 10, 5));
        assertEquals("螺栓10,螺母5", stock());
        ok(move(1, 4, 5));
        assertEquals("螺栓6,螺母0", stock());
        JSONObject refused = move(1, 7, 1);
        assertEquals("4000 库存不足：螺栓", refused.getIntValue("code") + " " + refused.getString("message"));
        assertEquals("螺栓6,螺母0", stock());

        JSONObject doc = find("ywOutinbound", in);
        // Inbound document codes start with RK, and each line reports its material's name and
        // code.
        assertTrue(doc.getString("code").startsWith("RK"));
        assertEquals("入库/一号库/螺栓[M-1]", doc.getString("typeName") + "/" + doc.getString("warehouseName") + "/"
                + doc.getJSONArray("recordList").getJSONObject(0).getString("materialName") + "[" + doc.getJSONArray("recordList").getJSONObject(0).getString("materialCode") + "]");
        JSONArray outs = page("ywOutinbound", "{'inOut':1}");
        assertEquals("领用出库:2", outs.getJSONObject(0).getString("typeName") + ":" + outs.getJSONObject(0).getJSONArray("recordList").size());

        Sheet inbound = export("ywOutinbound", "{'model':{'inOut':0}}");
        assertEquals("入库单号", inbound.getRow(0).getCell(0).getStringCellValue());
        // The exported line cell lists each line as name[code]*amount with two decimals and the
        // unit, each entry ending in ;.
        assertEquals("螺栓[M-1]*10.00个;螺母[M-2]*5.00个;", inbound.getRow(1).getCell(4).getStringCellValue());
        // With no inOut in the model, the export uses the outbound header and holds three rows,
        // header included.
        Sheet outbound = export("ywOutinbound", "{'model':{}}");
        assertEquals("出库单号", outbound.getRow(0).getCell(0).getStringCellValue());
        assertEquals(3, outbound.getPhysicalNumberOfRows());

        // The update keeps the direction at 0 and takes only the remark. Deleting the document
        // does not reverse the stock, which stays at 6 and 0.
        ok(post(P + "ywOutinbound/updateById", JSON.parseObject("{'id':" + in + ",'inOut':1,'remark':'补录'}")));
        assertEquals("0/补录", find("ywOutinbound", in).getIntValue("inOut") + "/" + find("ywOutinbound", in).getString("remark"));
        ok(get(P + "ywOutinbound/delete/batch?ids=" + in));
        assertNull(ok(get(P + "ywOutinbound/" + in)));
        assertEquals("螺栓6,螺母0", stock());
    }

    @Test
    void aStocktakingCountsTheBookStockAndBooksTheDifferences() throws Exception {
        store();
        ok(move(0, 10, 5));
        Integer taking = create("ywStocktaking", "{'name':'五月盘点','warehouseId':" + warehouse + "}");
        // Counting before the taking has begun is refused.
        assertEquals(4000, post(P + "ywStocktakingRecord/takingData", JSON.parseObject("{'id':1,'actualStock':1}")).getIntValue("code"));
        // Beginning copies the book stock into one record per material, bolt first at 10.00.
        ok(get(P + "ywStocktaking/beginById?id=" + taking));
        JSONObject sheet = find("ywStocktaking", taking);
        assertEquals("1/一号库/2", sheet.getIntValue("status") + "/" + sheet.getString("warehouseName") + "/" + sheet.getJSONArray("recordList").size());
        JSONObject boltLine = sheet.getJSONArray("recordList").getJSONObject(0);
        assertEquals("螺栓/10.00", boltLine.getString("materialName") + "/" + boltLine.getString("stock"));

        ok(post(P + "ywStocktakingRecord/takingData", JSON.parseObject("{'id':" + boltLine.getInteger("id") + ",'actualStock':12}")));
        JSONObject counted = find("ywStocktakingRecord", boltLine.getInteger("id"));
        assertEquals("1/12.00/1/螺栓", counted.getIntValue("status") + "/" + counted.getString("actualStock") + "/" + counted.getIntValue("userId") + "/" + counted.getString("materialName"));
        // Finishing is refused while the nut line is still uncounted.
        assertEquals(4000, get(P + "ywStocktaking/finishById?id=" + taking).getIntValue("code"));
        Integer nutLine = sheet.getJSONArray("recordList").getJSONObject(1).getInteger("id");
        ok(post(P + "ywStocktakingRecord/takingData", JSON.parseObject("{'id':" + nutLine + ",'actualStock':3}")));
        ok(get(P + "ywStocktaking/finishById?id=" + taking));

        // The count found 12 bolts against 10 and 3 nuts against 5. Stock therefore becomes 12 and
        // 3, the taking gets status 2, and one loss document of 2.00 and one gain document of 2.00
        // are booked.
        assertEquals("螺栓12,螺母3", stock());
        assertEquals(2, find("ywStocktaking", taking).getIntValue("status"));
        JSONArray docs = page("ywOutinbound", "{'stocktakingId':" + taking + "}");
        assertEquals("盘亏出库:2.00,盘盈入库:2.00", docs.stream().map(d -> ((JSONObject) d).getString("typeName") + ":"
                + ((JSONObject) d).getJSONArray("recordList").getJSONObject(0).getString("stock")).reduce((a, b) -> a + "," + b).get());
        // A finished taking cannot be cancelled, and a cancelled taking gets status 3 and cannot
        // begin.
        assertEquals(4000, get(P + "ywStocktaking/cancelById?id=" + taking).getIntValue("code"));

        Integer other = create("ywStocktaking", "{'name':'作废盘点','warehouseId':" + warehouse + "}");
        ok(get(P + "ywStocktaking/cancelById?id=" + other));
        assertEquals(3, find("ywStocktaking", other).getIntValue("status"));
        assertEquals(4000, get(P + "ywStocktaking/beginById?id=" + other).getIntValue("code"));
    }
}

/*
 * Imports usage records from an Excel sheet and reports monthly usage totals by type. importBatch
 * reads the first sheet and locates columns by their header text. It converts every non-empty row
 * and saves nothing until the whole sheet has parsed, all inside one transaction. The reports
 * share sums, which totals amounts per yyyy-MM month in the database, and months, which supplies
 * the ordered month keys used to pick values. A month missing from the data reads as zero.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.PlatformWaterGasMapper;
import com.evlavik.dao.business.model.PlatformWaterGas;
import com.evlavik.dao.openapi.request.GasByMonthRequest;
import com.evlavik.dao.openapi.request.WaterByMonthRequest;
import com.evlavik.dao.openapi.response.GasByMonthResponse;
import com.evlavik.dao.openapi.response.PlatformLastMonthListResponse;
import com.evlavik.dao.openapi.response.WaterByMonthResponse;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.PlatformWaterGasService;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PlatformWaterGasServiceImpl extends BaseServiceImpl<PlatformWaterGasMapper, PlatformWaterGas> implements PlatformWaterGasService {

    /**
     * Type code stored on every imported row; the monthly reports read types 0 and 1, or whatever
     * type the caller passes to getPlatformLastMonthListResponse.
     */
    private static final Integer OIL = 2;

    @Override
    @Transactional
    public String importBatch(MultipartFile file, LoginUserInfo user) {
        List<PlatformWaterGas> list = new ArrayList<>();
        // WorkbookFactory detects the file format, so both .xls and .xlsx are read, and
        // try-with-resources closes the workbook.
        try (Workbook workbook = WorkbookFactory.create(file.getInputStream())) {
            Sheet sheet = workbook.getSheetAt(0);
            Map<String, Integer> columns = new HashMap<>();
            // The header is the sheet's first physical row, not necessarily row 0. Each trimmed
            // header text maps to its column index, and a repeated header text keeps the last
            // column.
            Row header = sheet.getRow(sheet.getFirstRowNum());
            if (header != null) {
                header.forEach(cell -> columns.put(cell.toString().trim(), cell.getColumnIndex()));
            }
            // Plate number, date and amount columns are mandatory; the remark column is optional
            // and read only when present.
            if (!columns.keySet().containsAll(List.of("车牌号", "日期", "用量"))) {
                throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "表头须含车牌号、日期、用量");
            }
            // Data starts on the row after the header; rows absent from the sheet come back null,
            // and value treats them as empty.
            for (int i = sheet.getFirstRowNum() + 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                Object carCode = value(row, columns.get("车牌号"));
                Object timeInfo = value(row, columns.get("日期"));
                Object num = value(row, columns.get("用量"));
                // A row with all three required cells empty is skipped, while a row with only some
                // of them filled fails below.
                if (carCode == null && timeInfo == null && num == null) {
                    continue;
                }
                // Any conversion error in the row is reported with the row number as Excel shows
                // it, i + 1. That covers a null required value, an unparsable date and a
                // non-numeric amount.
                try {
                    PlatformWaterGas oil = new PlatformWaterGas();
                    oil.setType(OIL);
                    oil.setCarCode(carCode.toString());
                    // Date-formatted cells are used directly. Text is parsed strictly against the
                    // three patterns in turn, so an impossible day such as 30 February is rejected
                    // rather than rolled over.
                    oil.setTimeInfo(timeInfo instanceof Date ? (Date) timeInfo
                            : DateUtils.parseDateStrictly(timeInfo.toString(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"));
                    // Numeric cells arrive as BigDecimal and text as a trimmed string, so both
                    // convert through toString, for example text 12.5 to 12.5.
                    oil.setNum(new BigDecimal(num.toString()));
                    Object remark = value(row, columns.get("备注"));
                    oil.setRemark(remark == null ? null : remark.toString());
                    oil.setLoginUserInfo(user);
                    list.add(oil);
                } catch (Exception e) {
                    throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "第" + (i + 1) + "行车牌号、日期或用量有误");
                }
            }
        } catch (BusinessException e) {
            // Row-level messages pass through unchanged; any other failure, such as an unreadable
            // file, is reported as a wrong file.
            throw e;
        } catch (Exception e) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请上传油耗信息Excel文件");
        }
        // A sheet holding only a header or only blank rows is rejected.
        if (list.isEmpty()) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "没有可导入的数据");
        }
        // Rows are created only after every row has parsed, so a bad row leaves nothing saved.
        list.forEach(this::create);
        return "导入成功" + list.size() + "条";
    }

    @Override
    public WaterByMonthResponse waterDataByMonth(WaterByMonthRequest request) {
        WaterByMonthResponse response = new WaterByMonthResponse();
        // Water uses type 0 and reuses the gas computation, copying the three same-named totals
        // into the water response.
        BeanUtils.copyProperties(byMonth(0), response);
        return response;
    }

    @Override
    public GasByMonthResponse gasDataByMonth(GasByMonthRequest request) {
        // Gas uses type 1.
        return byMonth(1);
    }

    private GasByMonthResponse byMonth(int type) {
        // Thirteen months are fetched so that index 12 is the current month, index 11 the previous
        // one and index 0 the same month a year earlier. Keys are oldest first, which the lower
        // bound in sums also relies on.
        Map<String, BigDecimal> sums = sums(type, 13);
        List<String> months = months(13);
        GasByMonthResponse response = new GasByMonthResponse();
        response.setThisMonth(sums.getOrDefault(months.get(12), BigDecimal.ZERO));
        response.setLastMonth(sums.getOrDefault(months.get(11), BigDecimal.ZERO));
        response.setLastYearMonth(sums.getOrDefault(months.get(0), BigDecimal.ZERO));
        return response;
    }

    @Override
    public List<PlatformLastMonthListResponse> getPlatformLastMonthListResponse(Integer type) {
        // Twelve months, each paired with its total or with zero, in the order months returns
        // them.
        Map<String, BigDecimal> sums = sums(type, 12);
        return months(12).stream()
                .map(m -> new PlatformLastMonthListResponse(m, sums.getOrDefault(m, BigDecimal.ZERO))).collect(Collectors.toList());
    }

    private static List<String> months(int n) {
        // The month keys are taken relative to the current date and must match the yyyy-MM form
        // produced by DATE_FORMAT in sums for the lookups to hit.
        return com.evlavik.core.utils.DateUtil.getBeforMonth(new Date(), n);
    }

    /** 近 n 个月每月（yyyy-MM）的用量合计 */
    private Map<String, BigDecimal> sums(int type, int n) {
        Map<String, BigDecimal> sums = new HashMap<>();
        // Rows from the first day of the oldest month onward are summed per month for the given
        // type; an oldest key yyyy-MM becomes the bound yyyy-MM-01.
        mapper.selectMaps(new QueryWrapper<PlatformWaterGas>().select("DATE_FORMAT(time_info, '%Y-%m') AS m", "SUM(num) AS n").eq("type", type)
                .ge("time_info", months(n).get(0) + "-01").groupBy("m"))
                .forEach(row -> sums.put((String) row.get("m"), (BigDecimal) row.get("n")));
        return sums;
    }

    /** 单元格的值：日期、数值（BigDecimal）或去空白的文本，空为 null */
    private static Object value(Row row, Integer column) {
        // A null row or a missing column index yields null, so an absent optional column such as
        // remark needs no special case.
        Cell cell = row == null || column == null ? null : row.getCell(column);
        if (cell == null || cell.getCellType() == CellType.BLANK) {
            return null;
        }
        if (cell.getCellType() == CellType.NUMERIC) {
            // Numeric cells with a date format become Date, other numbers become BigDecimal
            // through their double value, so 3 reads as 3.0.
            return DateUtil.isCellDateFormatted(cell) ? cell.getDateCellValue() : BigDecimal.valueOf(cell.getNumericCellValue());
        }
        // Every other cell type uses its trimmed string form, and whitespace-only text counts as
        // empty.
        String text = cell.toString().trim();
        return text.isEmpty() ? null : text;
    }
}

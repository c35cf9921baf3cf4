/*
 * Imports training-period records from the first sheet of an .xlsx file and upserts them by phone
 * number. Each data row is read by fixed column position through the text and date helpers, then
 * validated and collected. Saving starts only after the whole sheet has parsed without error. A
 * record that already exists with the same phone is updated in place; the rest are created.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.dao.business.TrainTimeMapper;
import com.evlavik.dao.business.model.TrainTime;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.TrainTimeService;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Service
public class TrainTimeServiceImpl extends BaseServiceImpl<TrainTimeMapper, TrainTime> implements TrainTimeService {

    /**
     * One shared formatter renders cells as displayed text, so a numeric phone cell is read as
     * text rather than as a double value.
     */
    private static final DataFormatter TEXT = new DataFormatter();

    @Override
    public String importBatch(MultipartFile file, LoginUserInfo user) {
        // A null or empty upload fails early with a request to choose a file.
        if (file == null || file.isEmpty()) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请选择要导入的文件");
        }
        List<TrainTime> rows = new ArrayList<>();
        // Only .xlsx is readable through XSSFWorkbook, so an .xls file fails here and is reported
        // as unreadable.
        try (InputStream in = file.getInputStream(); XSSFWorkbook workbook = new XSSFWorkbook(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            // Row 0 is the header. Data starts at index 1, and the column order is fixed: name,
            // phone, ID card, company, start date, end date.
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                // Rows with both name and phone blank are skipped, even if other columns hold
                // data.
                if (row == null || StringUtils.isAllBlank(text(row, 0), text(row, 1))) {
                    continue;
                }
                TrainTime train = new TrainTime();
                train.setName(text(row, 0));
                train.setPhone(text(row, 1));
                // Blank ID card and company values are stored as null rather than as empty
                // strings.
                train.setIdcardNo(StringUtils.trimToNull(text(row, 2)));
                train.setCompanyName(StringUtils.trimToNull(text(row, 3)));
                // The row index is passed along so that a date format error can cite the row.
                train.setStartTime(date(row, 4, i));
                train.setEndTime(date(row, 5, i));
                // Name, phone and end date are required, and a failing row stops the import with
                // its Excel row number, i + 1.
                if (StringUtils.isAnyBlank(train.getName(), train.getPhone()) || train.getEndTime() == null) {
                    throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "第" + (i + 1) + "行：姓名、手机号、有效期至不能为空");
                }
                train.setLoginUserInfo(user);
                rows.add(train);
            }
        } catch (BusinessException e) {
            // Messages from the row checks pass through; other errors, such as a file that is not
            // .xlsx, get a generic unreadable-file message.
            throw e;
        } catch (Exception e) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "文件无法读取，请上传Excel(.xlsx)文件");
        }
        if (rows.isEmpty()) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "文件中没有数据");
        }
        for (TrainTime train : rows) {
            // Matching is by phone, and the first stored record with that phone receives this
            // row's values and keeps its own id. A phone repeated within the file therefore
            // updates the record that an earlier line created.
            TrainTime old = mapper.selectOne(new QueryWrapper<TrainTime>().eq("phone", train.getPhone()).last("limit 1"));
            if (old == null) {
                create(train);
            } else {
                train.setId(old.getId());
                updateById(train);
            }
        }
        return "导入成功" + rows.size() + "条";
    }

    private static String text(Row row, int column) {
        // formatCellValue returns an empty string for a null cell, so missing cells read as empty
        // text.
        return TEXT.formatCellValue(row.getCell(column)).trim();
    }

    private static Date date(Row row, int column, int index) {
        Cell cell = row.getCell(column);
        // Numeric cells with a date format are taken directly; anything else is read as text.
        if (cell != null && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            return cell.getDateCellValue();
        }
        String value = text(row, column);
        if (value.isEmpty()) {
            return null;
        }
        // Strict parsing rejects impossible dates such as month 13. Slashes are turned into dashes
        // first, so yyyy/MM/dd is also accepted.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(value.replace('/', '-'));
        } catch (ParseException e) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "第" + (index + 1) + "行：日期格式应为yyyy-MM-dd");
        }
    }
}

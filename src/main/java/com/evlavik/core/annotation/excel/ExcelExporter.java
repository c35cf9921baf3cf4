/*
 * Writes a list of objects to a single-sheet xlsx file sent as a download. build fixes the columns
 * once from the class's annotated fields. export or exportWithFirstAndEnd then lays out rows from
 * the top: an optional first line, an optional title, the header, one row per item, and an
 * optional end line. Every cell is written as text.
 */
package com.evlavik.core.annotation.excel;

import io.swagger.annotations.ApiModelProperty;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.BeanWrapperImpl;

import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 导出 xlsx：列为导出类中带 @ApiModelProperty 的字段（父类在前），表头为其说明，值按属性名从每行读取
 */
public class ExcelExporter<T> {

    /**
     * Fields in the order getDeclaredFields returns them within each class, with superclass fields
     * first.
     */
    private final List<Field> columns = new ArrayList<>();

    private ExcelExporter(Class<T> type) {
        List<Class<?>> hierarchy = new ArrayList<>();
        // Inserting each class at index 0 builds the list root-first, so a parent's columns come
        // before the subclass's.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                ApiModelProperty property = field.getAnnotation(ApiModelProperty.class);
                // Setting hidden = true on @ApiModelProperty leaves a field out of the export.
                if (property != null && !property.hidden()) {
                    columns.add(field);
                }
            }
        }
    }

    public static <T> ExcelExporter<T> build(Class<T> type) {
        return new ExcelExporter<>(type);
    }

    public void export(List<?> rows, String fileName, HttpServletResponse response) {
        exportWithFirstAndEnd(rows, fileName, null, null, null, response);
    }

    public void exportWithFirstAndEnd(List<?> rows, String fileName, String firstLine, String title, String endLine,
                                      HttpServletResponse response) {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            // The file name also becomes the sheet name.
            Sheet sheet = workbook.createSheet(fileName);
            // SimpleDateFormat is not thread-safe, so each call gets its own. It formats in the
            // JVM default zone, which WebConfig sets to GMT+8.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Each new row goes at getPhysicalNumberOfRows(), the count of rows created so far.
            // With both lines set, the header lands on row index 2; with neither, on row 0.
            for (String line : new String[]{firstLine, title}) {
                if (line != null) {
                    sheet.createRow(sheet.getPhysicalNumberOfRows()).createCell(0).setCellValue(line);
                }
            }
            Row header = sheet.createRow(sheet.getPhysicalNumberOfRows());
            for (int i = 0; i < columns.size(); i++) {
                header.createCell(i).setCellValue(columns.get(i).getAnnotation(ApiModelProperty.class).value());
            }
            // A null list exports only the header row.
            for (Object item : rows == null ? new ArrayList<>() : rows) {
                Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
                BeanWrapperImpl bean = new BeanWrapperImpl(item);
                for (int i = 0; i < columns.size(); i++) {
                    String name = columns.get(i).getName();
                    // Values are read as bean properties by field name, so a row may be any class
                    // with a matching getter. A property it lacks leaves the cell empty.
                    Object value = bean.isReadableProperty(name) ? bean.getPropertyValue(name) : null;
                    if (value != null) {
                        // A null value creates no cell. Dates become "yyyy-MM-dd HH:mm:ss", and
                        // everything else uses toString, so numbers are stored as text.
                        row.createCell(i).setCellValue(value instanceof Date ? format.format(value) : value.toString());
                    }
                }
            }
            if (endLine != null) {
                sheet.createRow(sheet.getPhysicalNumberOfRows()).createCell(0).setCellValue(endLine);
            }
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // The name is URL-encoded as UTF-8 so non-ASCII names survive the header; URLEncoder
            // turns spaces into "+".
            response.setHeader("Content-Disposition", "attachment;filename="
                    + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()) + ".xlsx");
            // try-with-resources closes the workbook after writing, but the response stream is not
            // closed here.
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // IO failures surface as an unchecked exception, which reaches the catch-all handler
            // in GlobalExceptionHandler.
            throw new IllegalStateException("导出Excel失败", e);
        }
    }
}

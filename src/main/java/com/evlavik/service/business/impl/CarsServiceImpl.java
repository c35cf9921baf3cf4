/*
 * Manages vehicles. create rejects blank or existing plates, deletes also remove the vehicle's
 * parking bookings, and reads fill in owner and category names. importBatch loads vehicles from
 * the first sheet of an Excel upload. It parses and checks every row in memory first, so a bad row
 * aborts the import before anything is written, and then inserts or updates each vehicle by plate.
 * dealCarsAuthBiz then passes each vehicle that carries a park id list, as import sets it, to the
 * park booking service for authorisation.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.CarsMapper;
import com.evlavik.dao.business.CategoryMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.ParkBookMapper;
import com.evlavik.dao.business.ParksMapper;
import com.evlavik.dao.business.model.Cars;
import com.evlavik.dao.business.model.Category;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.ParkBook;
import com.evlavik.dao.business.model.Parks;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.CarsService;
import com.evlavik.service.business.ParkBookService;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Service
public class CarsServiceImpl extends BaseServiceImpl<CarsMapper, Cars> implements CarsService {

    /**
     * One shared formatter renders each cell as the text Excel displays for it, whatever the cell
     * type.
     */
    private static final DataFormatter TEXT = new DataFormatter();

    @Autowired
    private ParkBookService parkBookService;

    @Autowired
    private ParkBookMapper parkBookMapper;

    @Autowired
    private ParksMapper parksMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private CategoryMapper categoryMapper;

    @Override
    public Integer create(Cars cars) {
        // Plate uniqueness is checked by counting existing rows before the insert.
        if (StringUtils.isBlank(cars.getCode()) || mapper.selectCount(new QueryWrapper<Cars>().eq("code", cars.getCode())) > 0) {
            throw bad("车牌号为空或已存在");
        }
        return super.create(cars);
    }

    @Override
    public void deleteById(Integer id, LoginUserInfo user) {
        // A single delete goes through the batch path so the vehicle's bookings are removed as
        // well.
        deleteByIdInBatch(Collections.singletonList(id), user);
    }

    /** 车辆连同其停车场预约一起删除 */
    @Override
    public void deleteByIdInBatch(List<Integer> ids, LoginUserInfo user) {
        // The base batch delete runs first, then bookings are deleted by car_id. A null or empty
        // id list skips the booking delete.
        super.deleteByIdInBatch(ids, user);
        if (ids != null && !ids.isEmpty()) {
            parkBookMapper.delete(new QueryWrapper<ParkBook>().in("car_id", ids));
        }
    }

    @Override
    public Cars findById(Integer id) {
        Cars car = super.findById(id);
        // names works on a list, so the single car is wrapped and unwrapped. List.of rejects null,
        // which is why the null check comes first.
        return car == null ? null : names(List.of(car)).get(0);
    }

    @Override
    public List<Cars> findList(Cars cars) {
        return names(super.findList(cars));
    }

    @Override
    public PageData<Cars> findPage(PageWrap<Cars> pageWrap) {
        PageData<Cars> page = super.findPage(pageWrap);
        // The page's records are filled in place, because names changes and returns the same list.
        names(page.getRecords());
        return page;
    }

    /** 列：车牌号、车主手机号、停车场（名称，逗号分隔）、授权开始时间、授权结束时间；有错的行使整个文件不导入 */
    @Override
    public List<Cars> importBatch(MultipartFile file, LoginUserInfo user) {
        List<Cars> list = new ArrayList<>();
        Set<String> codes = new HashSet<>();
        try (InputStream in = file.getInputStream(); Workbook book = WorkbookFactory.create(in)) {
            Sheet sheet = book.getSheetAt(0);
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                // Missing rows, and rows whose first three columns are all blank, are skipped
                // rather than reported.
                if (row == null || StringUtils.isAllBlank(text(row, 0), text(row, 1), text(row, 2))) {
                    continue;
                }
                String line = "第" + (i + 1) + "行：";
                Cars car = new Cars();
                car.setCode(text(row, 0));
                // codes holds the plates seen so far in this file. add returns false on a repeat,
                // so the second occurrence of a plate fails the whole import.
                if (car.getCode().isEmpty() || !codes.add(car.getCode())) {
                    throw bad(line + "车牌号为空或重复");
                }
                if (!text(row, 1).isEmpty()) {
                    // The owner is optional. When a phone is given it must match an existing
                    // member, and the first match is used.
                    Member member = memberMapper.selectOne(new QueryWrapper<Member>().eq("phone", text(row, 1)).last("limit 1"));
                    if (member == null) {
                        throw bad(line + "车主不存在");
                    }
                    car.setMemberId(member.getId());
                }
                if (!text(row, 2).isEmpty()) {
                    List<Integer> parks = new ArrayList<>();
                    // Park names are split on ASCII or full-width commas. Each name must match a
                    // park exactly after trimming.
                    for (String name : text(row, 2).split("[,，]")) {
                        Parks park = parksMapper.selectOne(new QueryWrapper<Parks>().eq("name", name.trim()).last("limit 1"));
                        if (park == null) {
                            throw bad(line + "停车场不存在：" + name.trim());
                        }
                        parks.add(park.getId());
                    }
                    car.setParkIdList(parks);
                    // Authorisation times are read only when parks are listed, and then both are
                    // required. The end must be strictly later than the start, so equal times
                    // fail.
                    car.setStartTime(date(row, 3, line));
                    car.setEndTime(date(row, 4, line));
                    if (!car.getEndTime().after(car.getStartTime())) {
                        throw bad(line + "授权结束时间应晚于开始时间");
                    }
                }
                car.setLoginUserInfo(user);
                list.add(car);
            }
        } catch (IOException | IllegalArgumentException e) {
            // Read failures and any IllegalArgumentException that reaches this handler are
            // reported as a wrong file type.
            throw bad("请上传 Excel（.xlsx）文件");
        }
        if (list.isEmpty()) {
            throw bad("文件中没有车辆");
        }
        // Writes begin only after every row has passed. New plates are inserted through
        // super.create, which skips this class's duplicate check. Existing plates are updated
        // under their current id.
        for (Cars car : list) {
            Cars old = mapper.selectOne(new QueryWrapper<Cars>().eq("code", car.getCode()).last("limit 1"));
            if (old == null) {
                super.create(car);
            } else {
                car.setId(old.getId());
                updateById(car);
            }
        }
        return list;
    }

    @Override
    public void dealCarsAuthBiz(List<Cars> cars) {
        for (Cars car : cars) {
            if (car.getParkIdList() != null) {
                // idList carries only this car's id, and the car, with its park list and times,
                // goes to batchAuth. Cars without a park list are skipped.
                car.setIdList(Collections.singletonList(car.getId()));
                parkBookService.batchAuth(car);
            }
        }
    }

    /**
     * Looks up the member and the category separately for each car, so n cars cost up to 2n
     * queries. A null id or a missing row leaves that name null.
     */
    private List<Cars> names(List<Cars> cars) {
        for (Cars car : cars) {
            Member member = car.getMemberId() == null ? null : memberMapper.selectById(car.getMemberId());
            Category category = car.getCategoryId() == null ? null : categoryMapper.selectById(car.getCategoryId());
            car.setMemberName(member == null ? null : member.getName());
            car.setCategoryName(category == null ? null : category.getName());
        }
        return cars;
    }

    private static String text(Row row, int column) {
        // A missing cell formats as empty text, so callers can test isEmpty without checking for
        // null.
        return TEXT.formatCellValue(row.getCell(column)).trim();
    }

    private static Date date(Row row, int column, String line) {
        Cell cell = row.getCell(column);
        // Cells that Excel stores as formatted dates are used directly. Otherwise the text is
        // parsed strictly against three patterns, and a date-only value becomes midnight of that
        // day.
        if (cell != null && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            return cell.getDateCellValue();
        }
        try {
            return DateUtils.parseDateStrictly(text(row, column), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        } catch (ParseException e) {
            throw bad(line + "授权时间应为yyyy-MM-dd HH:mm:ss");
        }
    }

    private static BusinessException bad(String message) {
        return new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), message);
    }
}

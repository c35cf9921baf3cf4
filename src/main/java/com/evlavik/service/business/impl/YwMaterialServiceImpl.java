/*
 * Manages materials. create refuses a code that is already stored and forces the enabled status;
 * pages and details gain the category name; updateStatus changes only the status.
 * importMaterialBatch reads the first sheet of an uploaded workbook, checks every row, and queues
 * rows whose code is not stored yet. Once the whole sheet has passed, it inserts the queue through
 * create, so each row gets the same duplicate check and status. The transaction covers the whole
 * import, so a failure while creating undoes rows already inserted.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.CategoryMapper;
import com.evlavik.dao.business.YwMaterialMapper;
import com.evlavik.dao.business.model.Category;
import com.evlavik.dao.business.model.YwMaterial;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.YwMaterialService;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.evlavik.core.constants.YwConstants.CATEGORY_MATERIAL;
import static com.evlavik.core.constants.YwConstants.ENABLED;
import static com.evlavik.service.business.impl.YwNames.values;

@Service
public class YwMaterialServiceImpl extends BaseServiceImpl<YwMaterialMapper, YwMaterial> implements YwMaterialService {

    @Autowired
    private CategoryMapper categoryMapper;

    @Override
    public Integer create(YwMaterial material) {
        // exists returns false for a null code, so a material without a code passes this check.
        if (exists(material.getCode())) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "物料编码已存在：" + material.getCode());
        }
        // Any status sent by the caller is replaced, so new materials start enabled.
        material.setStatus(ENABLED);
        return super.create(material);
    }

    @Override
    public PageData<YwMaterial> findPage(PageWrap<YwMaterial> pageWrap) {
        PageData<YwMaterial> page = super.findPage(pageWrap);
        fill(page.getRecords());
        return page;
    }

    @Override
    public YwMaterial getDetail(Integer id) {
        YwMaterial material = findById(id);
        return material == null ? null : fill(Collections.singletonList(material)).get(0);
    }

    @Override
    public void updateStatus(YwMaterial model) {
        // A fresh object with only id and status is updated so that other fields sent in the
        // request are not written.
        YwMaterial status = new YwMaterial();
        status.setId(model.getId());
        status.setStatus(model.getStatus());
        super.updateById(status);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer importMaterialBatch(MultipartFile file, LoginUserInfo user) {
        // Only categories of the material type are matched, by name; if two share a name the first
        // one loaded wins.
        Map<String, Integer> categories = categoryMapper.selectList(new QueryWrapper<Category>().eq("type", CATEGORY_MATERIAL))
                .stream().collect(Collectors.toMap(Category::getName, Category::getId, (a, b) -> a));
        List<YwMaterial> added = new ArrayList<>();
        Set<String> codes = new HashSet<>();
        DataFormatter formatter = new DataFormatter();
        try (Workbook book = WorkbookFactory.create(file.getInputStream())) {
            Sheet sheet = book.getSheetAt(0);
            // Index 0 is the header row; getLastRowNum is a zero-based inclusive index, hence the
            // less-or-equal test.
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                String[] cells = new String[5];
                for (int c = 0; c < cells.length; c++) {
                    // Reads the five columns as displayed text: code, name, category, attribute,
                    // unit. A missing row counts as empty cells, so it is skipped as blank.
                    cells[c] = row == null ? "" : formatter.formatCellValue(row.getCell(c)).trim();
                }
                // Rows with all five cells empty are skipped instead of failing.
                if (String.join("", cells).isEmpty()) {
                    continue;
                }
                // The codes set catches a code repeated inside the file. The message reports i +
                // 1, so index 1 is reported as row 2, matching the sheet's own row numbers.
                if (cells[0].isEmpty() || cells[1].isEmpty() || !codes.add(cells[0])) {
                    throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "第" + (i + 1) + "行：编码、名称为空或编码重复");
                }
                // A blank category is accepted; a non-blank one must match a material category
                // name exactly after trimming.
                if (!cells[2].isEmpty() && !categories.containsKey(cells[2])) {
                    throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "第" + (i + 1) + "行：分类不存在：" + cells[2]);
                }
                // Codes already in the table are skipped without error, so importing the same file
                // twice adds nothing the second time and returns 0.
                if (!exists(cells[0])) {
                    YwMaterial material = new YwMaterial();
                    material.setCode(cells[0]);
                    material.setName(cells[1]);
                    material.setCategoryId(categories.get(cells[2]));
                    material.setAttr(cells[3]);
                    material.setUnitName(cells[4]);
                    material.setLoginUserInfo(user);
                    added.add(material);
                }
            }
        } catch (BusinessException e) {
            // Row errors are rethrown as they are so their row-specific message reaches the
            // caller.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as an unreadable workbook or a read error, becomes one
            // generic upload error.
            throw new BusinessException(ResponseStatus.BAD_REQUEST.getCode(), "请上传 xlsx 文件");
        }
        // Inserts start only after the workbook is closed and every row has passed, so one bad row
        // leaves nothing inserted; the count returned is the number of queued rows.
        added.forEach(this::create);
        return added.size();
    }

    private boolean exists(String code) {
        return code != null && mapper.selectCount(new QueryWrapper<YwMaterial>().eq("code", code)) > 0;
    }

    private List<YwMaterial> fill(List<YwMaterial> list) {
        // One category query serves the whole list; materials without a matching category get a
        // null name.
        Map<Integer, String> categories = values(categoryMapper, list.stream().map(YwMaterial::getCategoryId), Category::getName);
        list.forEach(m -> m.setCategoryName(categories.get(m.getCategoryId())));
        return list;
    }
}

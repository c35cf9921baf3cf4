/*
 * Provides create, delete, update, paged query, lookup and Excel export endpoints for Empower
 * records. Each is guarded by a business:empower permission and forwards directly to
 * EmpowerService. Create, page and lookup return the service result through ApiResponse.success,
 * while delete and update return a null payload. The export reuses findPage, so the spreadsheet
 * follows the same filter and page selection as a page query with the same PageWrap.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Empower;
import com.evlavik.service.business.EmpowerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 人员授权导入记录 前端控制器
 * </p>
 *

 */
@Api(tags = "人员授权导入记录")
@RestController
@RequestMapping("/business/empower")
public class EmpowerController extends BaseController {


    @Autowired
    private EmpowerService empowerService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:empower:create")
    public ApiResponse create(@RequestBody Empower empower) {
        return ApiResponse.success(empowerService.create(empower));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:empower:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        empowerService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:empower:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // The ids parameter is a comma-separated list, so "3,7,12" becomes [3, 7, 12]. Trailing
        // empty items are dropped by split, so "3,7," gives [3, 7]. An empty string, a blank item,
        // or a space as in "3, 7" makes Integer.valueOf throw NumberFormatException before any
        // delete runs.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        empowerService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:empower:update")
    public ApiResponse updateById(@RequestBody Empower empower) {
        empowerService.updateById(empower);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:empower:query")
    public ApiResponse<PageData<Empower>> findPage(@RequestBody PageWrap<Empower> pageWrap) {
        return ApiResponse.success(empowerService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:empower:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Empower> pageWrap, HttpServletResponse response) {
        // getRecords yields only the rows of the page that pageWrap describes, not every matching
        // row. The exporter is given the label 人员授权导入记录 and writes into the servlet response,
        // which is why the method returns nothing.
        ExcelExporter.build(Empower.class).export(empowerService.findPage(pageWrap).getRecords(), "人员授权导入记录", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:empower:query")
    public ApiResponse findById(@PathVariable Integer id) {
       return ApiResponse.success(empowerService.findById(id));
    }

}

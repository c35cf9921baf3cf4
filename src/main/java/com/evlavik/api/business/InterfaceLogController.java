/*
 * Provides create, delete, update, paged query, lookup and Excel export endpoints for InterfaceLog
 * entries. Each is behind a business:interfacelog permission and forwards straight to
 * InterfaceLogService. Delete and update return a null payload through ApiResponse.success, while
 * create, page and lookup return the service result. The export calls findPage with the same kind
 * of PageWrap a page query uses, so its contents follow the same filter and page bounds.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.InterfaceLog;
import com.evlavik.service.business.InterfaceLogService;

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
 * 三方平台接口交互记录 前端控制器
 * </p>
 *

 */
@Api(tags = "三方平台接口交互记录")
@RestController
@RequestMapping("/business/interfaceLog")
public class InterfaceLogController extends BaseController {


    @Autowired
    private InterfaceLogService interfaceLogService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:interfacelog:create")
    public ApiResponse create(@RequestBody InterfaceLog interfaceLog) {
        return ApiResponse.success(interfaceLogService.create(interfaceLog));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:interfacelog:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        // The id comes from the path, so /business/interfaceLog/delete/42 targets entry 42. A
        // non-numeric segment fails conversion to Integer before this method runs.
        interfaceLogService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:interfacelog:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // ids is split on commas and each piece is parsed as an Integer, so "5,9" yields [5, 9]. A
        // blank piece inside the list as in "5,,9", a space, or a non-numeric value throws
        // NumberFormatException while parsing. The service is then never called with a partial
        // list.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        interfaceLogService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:interfacelog:update")
    public ApiResponse updateById(@RequestBody InterfaceLog interfaceLog) {
        interfaceLogService.updateById(interfaceLog);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:interfacelog:query")
    public ApiResponse<PageData<InterfaceLog>> findPage(@RequestBody PageWrap<InterfaceLog> pageWrap) {
        return ApiResponse.success(interfaceLogService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:interfacelog:exportExcel")
    public void exportExcel(@RequestBody PageWrap<InterfaceLog> pageWrap, HttpServletResponse response) {
        // getRecords takes only the current page's rows from the PageData, so a large result set
        // is exported one page per request. The file is written directly into the response and
        // nothing is returned.
        ExcelExporter.build(InterfaceLog.class).export(interfaceLogService.findPage(pageWrap).getRecords(), "三方平台接口交互记录", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:interfacelog:query")
    public ApiResponse findById(@PathVariable Integer id) {
       return ApiResponse.success(interfaceLogService.findById(id));
    }

}

/*
 * Provides create, delete, update, paged query, Excel export and lookup by id for ParkBook records
 * under /business/parkBook. Each handler is guarded by a Shiro permission string and hands its
 * work to ParkBookService, the only field the controller holds. Read and write results come back
 * through ApiResponse.success, while the export streams a spreadsheet into the HTTP response
 * instead of returning a body.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.ParkBook;
import com.evlavik.service.business.ParkBookService;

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
 * 车辆预约记录信息表 前端控制器
 * </p>
 *
 */
@Api(tags = "车辆预约记录信息表")
@RestController
@RequestMapping("/business/parkBook")
public class ParkBookController extends BaseController {

    /**
     * Spring injects this single service, and all handlers share it.
     */
    @Autowired
    private ParkBookService parkBookService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:parkbook:create")
    public ApiResponse create(@RequestBody ParkBook parkBook) {
        // The service's create result is returned as the payload.
        return ApiResponse.success(parkBookService.create(parkBook));
    }


    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:parkbook:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        // A success response carries a null payload, since deleteById's outcome is not read.
        parkBookService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:parkbook:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // "4,9" yields [4, 9]. Whitespace, a leading or middle empty segment, or an empty ids
        // string makes Integer.valueOf throw, and the batch delete is never reached.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        parkBookService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:parkbook:update")
    public ApiResponse updateById(@RequestBody ParkBook parkBook) {
        parkBookService.updateById(parkBook);
        // The response carries a null payload regardless of what the service did.
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:parkbook:query")
    public ApiResponse<PageData<ParkBook>> findPage(@RequestBody PageWrap<ParkBook> pageWrap) {
        return ApiResponse.success(parkBookService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:parkbook:exportExcel")
    public void exportExcel(@RequestBody PageWrap<ParkBook> pageWrap, HttpServletResponse response) {
        // The rows exported are the records of the page findPage returns, not every stored row.
        // Because output is written to response, the method returns nothing.
        ExcelExporter.build(ParkBook.class).export(parkBookService.findPage(pageWrap).getRecords(), "车辆预约记录信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:parkbook:query")
    public ApiResponse findById(@PathVariable Integer id) {
        return ApiResponse.success(parkBookService.findById(id));
    }
}

/*
 * Exposes REST endpoints under /business/problems to create, delete, update, page, export and
 * fetch Problems records, each guarded by a Shiro permission of the form
 * business:problems:<action>. Every method turns its HTTP input into one call on the injected
 * ProblemsService. Results are wrapped in ApiResponse.success, with null for operations that
 * return nothing, while the Excel export writes straight to the servlet response. The controller
 * keeps no state beyond the service reference.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Problems;
import com.evlavik.service.business.ProblemsService;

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

@Api(tags = "试题信息表")
@RestController
@RequestMapping("/business/problems")
public class ProblemsController extends BaseController {
    /**
     * Injected by Spring, this one service instance serves every endpoint.
     */
    @Autowired
    private ProblemsService problemsService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:problems:create")
    public ApiResponse create(@RequestBody Problems problems) {
        return ApiResponse.success(problemsService.create(problems));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:problems:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        problemsService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:problems:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // The ids value is a comma-separated list: "3,7,9" yields [3, 7, 9], and "3,7," also
        // yields [3, 7] because split drops trailing empty pieces. A leading empty piece such as
        // ",3", or a space as in "3, 7", makes Integer.valueOf throw NumberFormatException before
        // any delete runs.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // Duplicate ids are passed through unchanged, and the whole list goes to the service in a
        // single call.
        problemsService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:problems:update")
    public ApiResponse updateById(@RequestBody Problems problems) {
        problemsService.updateById(problems);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:problems:query")
    public ApiResponse<PageData<Problems>> findPage(@RequestBody PageWrap<Problems> pageWrap) {
        return ApiResponse.success(problemsService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:problems:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Problems> pageWrap, HttpServletResponse response) {
        // Only the records of the page described by pageWrap are exported, because this reuses
        // findPage and takes getRecords from its result.
        ExcelExporter.build(Problems.class).export(problemsService.findPage(pageWrap).getRecords(), "试题信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:problems:query")
    public ApiResponse findById(@PathVariable Integer id) {
        return ApiResponse.success(problemsService.findById(id));
    }
}

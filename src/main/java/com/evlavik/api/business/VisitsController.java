/*
 * Exposes REST endpoints under /business/visits for Visits records: create, single and batch
 * delete, update, paged query, Excel export and lookup by id. It also has a separate paged query
 * served by retentionPage. Each handler maps request data to a VisitsService call and wraps the
 * result in ApiResponse.success, using null for delete and update. All handlers require a Shiro
 * permission under business:visits, and retentionPage reuses the plain query permission rather
 * than a dedicated one.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Visits;
import com.evlavik.service.business.VisitsService;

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

@Api(tags = "访客申请信息表")
@RestController
@RequestMapping("/business/visits")
public class VisitsController extends BaseController {
    /**
     * Spring injects this field, and every endpoint delegates to it. The controller does no
     * validation of its own beyond the id parsing in the batch delete.
     */
    @Autowired
    private VisitsService visitsService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:visits:create")
    public ApiResponse create(@RequestBody Visits visits) {
        return ApiResponse.success(visitsService.create(visits));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:visits:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        visitsService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:visits:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // The value "10,11,12" becomes [10, 11, 12], and duplicates are passed on unchanged. Any
        // piece that is not a plain integer throws NumberFormatException before the service is
        // reached.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        visitsService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:visits:update")
    public ApiResponse updateById(@RequestBody Visits visits) {
        visitsService.updateById(visits);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:visits:query")
    public ApiResponse<PageData<Visits>> findPage(@RequestBody PageWrap<Visits> pageWrap) {
        return ApiResponse.success(visitsService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:visits:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Visits> pageWrap, HttpServletResponse response) {
        // Only the records of the page selected by pageWrap are exported, because the list comes
        // from findPage(...).getRecords(). The Visits class itself is passed to
        // ExcelExporter.build.
        ExcelExporter.build(Visits.class).export(visitsService.findPage(pageWrap).getRecords(), "访客申请信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:visits:query")
    public ApiResponse<Visits> findById(@PathVariable Integer id) {
        return ApiResponse.success(visitsService.findById(id));
    }

    @ApiOperation("滞留人员")
    @PostMapping("/retentionPage")
    @RequiresPermissions("business:visits:query")
    public ApiResponse<PageData<Visits>> retentionPage(@RequestBody PageWrap<Visits> pageWrap){
        // Paging and filtering are left entirely to visitsService.retentionPage. It takes the same
        // PageWrap<Visits> body as findPage and returns the same PageData shape.
        return ApiResponse.success(visitsService.retentionPage(pageWrap));
    }



}

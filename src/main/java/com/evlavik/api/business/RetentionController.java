/*
 * Serves REST endpoints under /business/retention that create, delete, update, page, export and
 * fetch Retention records, each checked against a Shiro permission such as
 * business:retention:query. Requests pass straight to RetentionService, and results are wrapped
 * with ApiResponse.success. Paging and export take the same PageWrap filter but call different
 * service methods. findRetentionPage builds the JSON page, while findPageExcel supplies the
 * spreadsheet rows, which are laid out by RetentionVo rather than by the Retention entity.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Retention;
import com.evlavik.dao.system.vo.RetentionVo;
import com.evlavik.service.business.RetentionService;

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

@Api(tags = "在厂人员信息 表（滞留）")
@RestController
@RequestMapping("/business/retention")
public class RetentionController extends BaseController {
    @Autowired
    private RetentionService retentionService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:retention:create")
    public ApiResponse create(@RequestBody Retention retention) {
        return ApiResponse.success(retentionService.create(retention));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:retention:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        // Deletion is reached through a GET request, and the response carries only a success
        // wrapper with no data.
        retentionService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:retention:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // Parses the comma-separated ids, so "4,5" gives [4, 5]. Any blank or non-numeric piece
        // throws NumberFormatException, and in that case nothing reaches deleteByIdInBatch.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        retentionService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:retention:update")
    public ApiResponse updateById(@RequestBody Retention retention) {
        retentionService.updateById(retention);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:retention:query")
    public ApiResponse<PageData<Retention>> findPage(@RequestBody PageWrap<Retention> pageWrap) {
        // Calls findRetentionPage rather than a generic findPage, so the page content is whatever
        // that service query yields for the given PageWrap.
        return ApiResponse.success(retentionService.findRetentionPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:retention:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Retention> pageWrap, HttpServletResponse response) {
        // Columns are defined by RetentionVo instead of Retention, and rows come from
        // findPageExcel rather than the paged query used by findPage. The method returns nothing
        // because the workbook goes to response.
        ExcelExporter.build(RetentionVo.class).export(retentionService.findPageExcel(pageWrap), "在厂人员信息 表（滞留）", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:retention:query")
    public ApiResponse findById(@PathVariable Integer id) {
        return ApiResponse.success(retentionService.findById(id));
    }
}

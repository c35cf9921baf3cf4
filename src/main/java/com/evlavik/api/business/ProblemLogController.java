/*
 * Exposes REST endpoints under /business/problemLog that create, delete, update, page through,
 * export and look up ProblemLog records. Each handler turns its HTTP input (a JSON body, a path id
 * or a comma-separated id list) into a ProblemLogService call and wraps the result in
 * ApiResponse.success. Delete and update return success with a null payload. The Shiro permission
 * annotations on delete, batch delete, update and lookup are checked before the handler body runs.
 * The export returns nothing and writes its output straight to the servlet response.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.ProblemLog;
import com.evlavik.dao.business.vo.ProblemLogVo;
import com.evlavik.service.business.ProblemLogService;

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

@Api(tags = "访客答题记录表")
@RestController
@RequestMapping("/business/problemLog")
public class ProblemLogController extends BaseController {
    /**
     * Spring injects this field, and every handler delegates to it, so the controller keeps no
     * state of its own between requests.
     */
    @Autowired
    private ProblemLogService problemLogService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    public ApiResponse create(@RequestBody ProblemLog problemLog) {
        return ApiResponse.success(problemLogService.create(problemLog));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:problemlog:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        problemLogService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:problemlog:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // An ids value of "4,7,9" becomes [4, 7, 9]. String.split drops trailing empty pieces, so
        // "4,7," still gives two ids. An empty value, a leading comma or a space such as "4, 7"
        // makes Integer.valueOf throw NumberFormatException, and in that case the service is never
        // called.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        problemLogService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:problemlog:update")
    public ApiResponse updateById(@RequestBody ProblemLog problemLog) {
        problemLogService.updateById(problemLog);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    public ApiResponse<PageData<ProblemLog>> findPage(@RequestBody PageWrap<ProblemLog> pageWrap) {
        return ApiResponse.success(problemLogService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    public void exportExcel(@RequestBody PageWrap<ProblemLog> pageWrap, HttpServletResponse response) {
        // The rows come from findPageExcel rather than findPage. ProblemLogVo, not the ProblemLog
        // entity, is passed to ExcelExporter.build, and the output is written to the response
        // under the given title.
        ExcelExporter.build(ProblemLogVo.class).export(problemLogService.findPageExcel(pageWrap), "访客答题记录表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:problemlog:query")
    public ApiResponse findById(@PathVariable Integer id) {
        return ApiResponse.success(problemLogService.findById(id));
    }
}

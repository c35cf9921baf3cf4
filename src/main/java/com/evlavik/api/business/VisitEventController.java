/*
 * Provides REST endpoints under /business/visitEvent for VisitEvent records, covering create,
 * single and batch delete, update, paging, Excel export and lookup by id. Each method is gated by
 * a Shiro permission whose segment is the lowercase visitevent, unlike the mixed-case URL path, so
 * grants must use that spelling. All work is delegated to VisitEventService. JSON responses are
 * wrapped with ApiResponse.success, while the export streams a workbook built from VisitEventVo
 * rows.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.VisitEventDTO;
import com.evlavik.dao.business.model.VisitEvent;
import com.evlavik.dao.system.vo.VisitEventVo;
import com.evlavik.service.business.VisitEventService;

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

@Api(tags = "访客事件推送记录表")
@RestController
@RequestMapping("/business/visitEvent")
public class VisitEventController extends BaseController {
    @Autowired
    private VisitEventService visitEventService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:visitevent:create")
    public ApiResponse create(@RequestBody VisitEvent visitEvent) {
        return ApiResponse.success(visitEventService.create(visitEvent));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:visitevent:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        visitEventService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:visitevent:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // Splits ids on commas, so "10,11,12" becomes [10, 11, 12]. Spring rejects a request with
        // no ids parameter because @RequestParam is required by default, and a non-numeric piece
        // throws NumberFormatException before the service is called.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        visitEventService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:visitevent:update")
    public ApiResponse updateById(@RequestBody VisitEvent visitEvent) {
        visitEventService.updateById(visitEvent);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:visitevent:query")
    public ApiResponse<PageData<VisitEventDTO>> findPage(@RequestBody PageWrap<VisitEvent> pageWrap) {
        // The filter is typed on VisitEvent, but the returned page holds VisitEventDTO objects as
        // produced by findVisitPage.
        return ApiResponse.success(visitEventService.findVisitPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:visitevent:exportExcel")
    public void exportExcel(@RequestBody PageWrap<VisitEvent> pageWrap, HttpServletResponse response) {
        // Rows come from findPageExcel with the same PageWrap filter and columns from
        // VisitEventVo, so the export layout differs from both the entity and the DTO that
        // findPage returns.
        ExcelExporter.build(VisitEventVo.class).export(visitEventService.findPageExcel(pageWrap), "访客事件推送记录表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:visitevent:query")
    public ApiResponse findById(@PathVariable Integer id) {
        return ApiResponse.success(visitEventService.findById(id));
    }
}

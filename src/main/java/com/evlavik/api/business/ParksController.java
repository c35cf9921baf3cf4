/*
 * Serves CRUD, paged query, filtered listing, Excel export and id lookup for Parks records under
 * /business/parks, with ParksService doing all data work. Each handler has its Shiro permission
 * checked before running. All query endpoints, the list one included, require the same query
 * permission. The export reuses the paged query, and only the export writes to the servlet
 * response rather than returning ApiResponse.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Parks;
import com.evlavik.service.business.ParksService;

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
 * 停车库信息表 前端控制器
 * </p>
 *
 */
@Api(tags = "停车库信息表")
@RestController
@RequestMapping("/business/parks")
public class ParksController extends BaseController {

    /**
     * Spring injects this single service, and all endpoints below delegate to it.
     */
    @Autowired
    private ParksService parksService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:parks:create")
    public ApiResponse create(@RequestBody Parks parks) {
        // Whatever the service's create returns is sent back as the success payload.
        return ApiResponse.success(parksService.create(parks));
    }


    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:parks:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        parksService.deleteById(id);
        // The payload is null, so callers learn only whether the call failed.
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:parks:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // For "2,5,8" the list is [2, 5, 8]. A non-numeric piece such as "2,a" or "2, 5" raises
        // NumberFormatException, so parksService.deleteByIdInBatch is not called at all.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        parksService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:parks:update")
    public ApiResponse updateById(@RequestBody Parks parks) {
        parksService.updateById(parks);
        // Success carries a null payload.
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:parks:query")
    public ApiResponse<PageData<Parks>> findPage(@RequestBody PageWrap<Parks> pageWrap) {
        return ApiResponse.success(parksService.findPage(pageWrap));
    }

    @ApiOperation("所属停车场列表")
    @PostMapping("/findList")
    @RequiresPermissions("business:parks:query")
    public ApiResponse<List<Parks>> findList(@RequestBody Parks parks) {
        // Unlike findPage, this passes a plain Parks object as the filter and returns the
        // service's whole list unpaged, under the same query permission.
        return ApiResponse.success(parksService.findList(parks));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:parks:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Parks> pageWrap, HttpServletResponse response) {
        // The export covers just the records of the page findPage returns for this wrapper. It
        // writes into response, which is why nothing is returned.
        ExcelExporter.build(Parks.class).export(parksService.findPage(pageWrap).getRecords(), "停车库信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:parks:query")
    public ApiResponse findById(@PathVariable Integer id) {
        // The service's lookup result becomes the payload.
        return ApiResponse.success(parksService.findById(id));
    }
}

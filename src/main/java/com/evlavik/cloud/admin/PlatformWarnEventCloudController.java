/*
 * Exposes REST endpoints for creating, deleting, updating, paging, exporting and fetching
 * PlatformWarnEvent records. Each handler requires a Shiro permission before it runs, then hands
 * its work to the injected PlatformWarnEventService. Results come back wrapped in ApiResponse,
 * except the Excel export, which writes straight to the servlet response. The only state the
 * handlers share is the service reference.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformWarnEvent;
import com.evlavik.service.business.PlatformWarnEventService;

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
 * 月台预警信息 前端控制器
 * </p>
 */
@Api(tags = {"月台预警信息"})
@RestController
@RequestMapping("/cloudService/business/platformWarnEvent")
public class PlatformWarnEventCloudController extends BaseController {

    // Spring injects this service, and every endpoint goes through it, so the controller itself
    // does no data access.
    @Autowired
    private PlatformWarnEventService platformWarnEventService;

    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @RequiresPermissions("business:platformwarnevent:create")
    public ApiResponse create(@RequestBody PlatformWarnEvent platformWarnEvent){

    	// Returns whatever the service's create call yields as the response data.
    	return ApiResponse.success(platformWarnEventService.create(platformWarnEvent));

    } 
    
    // Single and batch delete both check the same delete permission.
    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:platformwarnevent:delete")
    public ApiResponse deleteById(@PathVariable Integer id){

    	platformWarnEventService.deleteById(id);
    	// Success carries no data, so callers learn only that no exception was thrown.
    	return ApiResponse.success(null);

    }
    
    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:platformwarnevent:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids){

    	// String.split drops trailing empty parts, so "3,5," gives [3, 5]. An empty part in the
    	// middle, as in "3,,5", or an empty ids string still reaches Integer.valueOf.
    	String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            // Throws NumberFormatException on any part that is not an integer, so nothing is
            // deleted in that case.
            idList.add(Integer.valueOf(id));
        }
    	platformWarnEventService.deleteByIdInBatch(idList);
    	return ApiResponse.success(null);

    }
    
    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:platformwarnevent:update")
    public ApiResponse updateById(@RequestBody PlatformWarnEvent platformWarnEvent){

    	platformWarnEventService.updateById(platformWarnEvent);
    	return ApiResponse.success(null);

    }
    
    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:platformwarnevent:query")
    public ApiResponse<PageData<PlatformWarnEvent>> findPage(@RequestBody PageWrap<PlatformWarnEvent> pageWrap){

    	return ApiResponse.success(platformWarnEventService.findPage(pageWrap));

    }
    
    // Export and paged query take the same PageWrap body.
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:platformwarnevent:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformWarnEvent> pageWrap, HttpServletResponse response){

    	// The export reuses findPage, so the sheet holds only the records of the requested page,
    	// not every matching row.
    	ExcelExporter.build(PlatformWarnEvent.class).export(
    			platformWarnEventService.findPage(pageWrap).getRecords(),
    			"月台预警信息", 
    			response);
    }
    
    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:platformwarnevent:query")
    public ApiResponse findById(@PathVariable Integer id){

    	// Wraps the service result as is, including whatever it returns when no record has that
    	// id.
    	return ApiResponse.success(platformWarnEventService.findById(id));

    }

}

/*
 * Publishes REST endpoints under /cloudService/business/platformQueue that create, delete singly
 * or in batch, update, page through, export and fetch PlatformQueue records. Every method passes
 * its Spring-bound argument directly to PlatformQueueService and returns the service result, or
 * null after a write, through ApiResponse.success; the export instead streams a spreadsheet into
 * the HttpServletResponse. All endpoints require the dm_user_token header, which Spring enforces
 * before any body code runs.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformQueue;
import com.evlavik.service.business.PlatformQueueService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 月台_叫号排队信息表 前端控制器
 * </p>
 */
@Api(tags = {"月台_叫号排队信息表"})
@RestController
@RequestMapping("/cloudService/business/platformQueue")
public class PlatformQueueCloudController extends BaseController {

    // Field injection supplies the service bean; it is the only collaborator these endpoints use
    // besides the inherited BaseController helpers.
    @Autowired
    private PlatformQueueService platformQueueService;

    // PreventRepeat marks creation alone among these endpoints; the request body arrives already
    // deserialized into a PlatformQueue.
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:platformqueue:create")
    public ApiResponse create(@RequestBody PlatformQueue platformQueue,
    		@RequestHeader("dm_user_token") String token){

    	return ApiResponse.success(platformQueueService.create(platformQueue));

    } 
    
    // The id comes from the path, so a value such as /delete/abc fails conversion and the service
    // is never reached.
    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:platformqueue:delete")
    public ApiResponse deleteById(@PathVariable Integer id,
    		@RequestHeader("dm_user_token") String token){

    	platformQueueService.deleteById(id);
    	return ApiResponse.success(null);

    }
    
    // Both delete routes use GET; the literal /delete/batch wins over /delete/{id} in Spring's
    // pattern ordering, so "batch" is not taken as an id.
    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:platformqueue:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,
    		@RequestHeader("dm_user_token") String token){

    	// getIdList from the base class turns the comma-separated ids text into the list the
    	// service deletes in a single call.
    	platformQueueService.deleteByIdInBatch(getIdList(ids));
    	return ApiResponse.success(null);

    }
    
    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:platformqueue:update")
    public ApiResponse updateById(@RequestBody PlatformQueue platformQueue,
    		@RequestHeader("dm_user_token") String token){

    	platformQueueService.updateById(platformQueue);
    	return ApiResponse.success(null);

    }
    
    // The PageWrap body carries the paging and filter input, and the PageData it produces is
    // returned wrapped in ApiResponse.
    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:platformqueue:query")
    public ApiResponse<PageData<PlatformQueue>> findPage(@RequestBody PageWrap<PlatformQueue> pageWrap,
    		@RequestHeader("dm_user_token") String token){

    	return ApiResponse.success(platformQueueService.findPage(pageWrap));

    }
    
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:platformqueue:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformQueue> pageWrap, HttpServletResponse response,
    		@RequestHeader("dm_user_token") String token){

    	// The export reuses findPage with the same PageWrap and writes only that page's records,
    	// under the fixed sheet title, so a larger result set needs repeated calls with other
    	// pages.
    	ExcelExporter.build(PlatformQueue.class).export(
    			platformQueueService.findPage(pageWrap).getRecords(),
    			"月台_叫号排队信息表", 
    			response);
    }
    
    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:platformqueue:query")
    public ApiResponse findById(@PathVariable Integer id,
    		@RequestHeader("dm_user_token") String token){

    	// Whatever findById returns for the id, including no record, is wrapped in
    	// ApiResponse.success without further checks here.
    	return ApiResponse.success(platformQueueService.findById(id));

    }

}

/*
 * Exposes REST endpoints under /cloudService/business/platformLog for PlatformLog records: create,
 * single and batch delete, update by id, paged query, Excel export and lookup by id. Each method
 * hands its bound input straight to the injected PlatformLogService and wraps the result, or null
 * for writes, in ApiResponse.success, except the export, which writes to the servlet response.
 * Every endpoint declares the dm_user_token header as required, so Spring rejects a request
 * lacking it before the method body runs.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformLog;
import com.evlavik.service.business.PlatformLogService;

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
 * 月台_作业操作历史表 前端控制器
 * </p>
 */
@Api(tags = {"月台_作业操作历史表"})
@RestController
@RequestMapping("/cloudService/business/platformLog")
public class PlatformLogCloudController extends BaseController {

    // Spring injects the one service bean that every endpoint here delegates to; the class
    // declares no other field.
    @Autowired
    private PlatformLogService platformLogService;

    // Only create carries PreventRepeat in this controller; the JSON body is bound into a
    // PlatformLog before the call.
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:platformlog:create")
    public ApiResponse create(@RequestBody PlatformLog platformLog,
    		@RequestHeader("dm_user_token") String token){

    	return ApiResponse.success(platformLogService.create(platformLog));

    } 
    
    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:platformlog:delete")
    public ApiResponse deleteById(@PathVariable Integer id,
    		@RequestHeader("dm_user_token") String token){

    	platformLogService.deleteById(id);
    	return ApiResponse.success(null);

    }
    
    // Spring ranks the literal /delete/batch above the /delete/{id} pattern, so this path never
    // reaches deleteById with the id "batch".
    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:platformlog:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,
    		@RequestHeader("dm_user_token") String token){

    	// The comma-separated ids text becomes a list through the inherited getIdList, and the
    	// service removes them all in one call.
    	platformLogService.deleteByIdInBatch(getIdList(ids));
    	return ApiResponse.success(null);

    }
    
    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:platformlog:update")
    public ApiResponse updateById(@RequestBody PlatformLog platformLog,
    		@RequestHeader("dm_user_token") String token){

    	platformLogService.updateById(platformLog);
    	return ApiResponse.success(null);

    }
    
    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:platformlog:query")
    public ApiResponse<PageData<PlatformLog>> findPage(@RequestBody PageWrap<PlatformLog> pageWrap,
    		@RequestHeader("dm_user_token") String token){

    	return ApiResponse.success(platformLogService.findPage(pageWrap));

    }
    
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:platformlog:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformLog> pageWrap, HttpServletResponse response,
    		@RequestHeader("dm_user_token") String token){

    	// Only the rows of the page that pageWrap selects are exported, because getRecords of that
    	// one findPage result supplies them; the sheet title is fixed and the file goes into the
    	// response, so nothing is returned.
    	ExcelExporter.build(PlatformLog.class).export(
    			platformLogService.findPage(pageWrap).getRecords(),
    			"月台_作业操作历史表", 
    			response);
    }
    
    // A path segment that is not an integer fails Spring's conversion to Integer, so this method
    // is not called.
    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:platformlog:query")
    public ApiResponse findById(@PathVariable Integer id,
    		@RequestHeader("dm_user_token") String token){

    	return ApiResponse.success(platformLogService.findById(id));

    }

}

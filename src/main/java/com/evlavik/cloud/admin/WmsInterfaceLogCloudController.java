/*
 * Exposes create, delete, update, paged-query, Excel-export and lookup endpoints for
 * WmsInterfaceLog records, each forwarding to the injected WmsInterfaceLogService and wrapping the
 * outcome in ApiResponse. Every endpoint requires the dm_user_token header and carries a
 * permission code in CloudRequiredPermission, yet no handler reads the token. The page query and
 * the export therefore pass the request's PageWrap to the service as received.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.WmsInterfaceLog;
import com.evlavik.service.business.WmsInterfaceLogService;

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
 * WMS平台接口交互记录表 前端控制器
 * </p>
 */

@Api(tags = "WMS台接口交互记录")
@RestController
@RequestMapping({"/cloudService/business/wmsInterfaceLog"})
public class WmsInterfaceLogCloudController extends BaseController {
    @Autowired
    private WmsInterfaceLogService wmsInterfaceLogService;

    // PreventRepeat is applied to create only; the service's return value becomes the payload,
    // while the delete and update endpoints reply with a null payload.
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:wmsinterfacelog:create")
    public ApiResponse create(@RequestBody WmsInterfaceLog wmsInterfaceLog, @RequestHeader("dm_user_token") String dm_user_token){
        return ApiResponse.success(wmsInterfaceLogService.create(wmsInterfaceLog));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:wmsinterfacelog:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String dm_user_token){
        wmsInterfaceLogService.deleteById(id);
        return ApiResponse.success(null);
    }


    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:wmsinterfacelog:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String dm_user_token){
        // The raw comma-separated string goes to the inherited getIdList, and the resulting list
        // reaches the service in a single batch call.
        wmsInterfaceLogService.deleteByIdInBatch(getIdList(ids));
        return ApiResponse.success(null);
	}

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:wmsinterfacelog:update")
    public ApiResponse updateById(@RequestBody WmsInterfaceLog wmsInterfaceLog, @RequestHeader("dm_user_token") String dm_user_token){
        wmsInterfaceLogService.updateById(wmsInterfaceLog);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:wmsinterfacelog:query")
    public ApiResponse<PageData<WmsInterfaceLog>> findPage(@RequestBody PageWrap<WmsInterfaceLog> pageWrap, @RequestHeader("dm_user_token")String dm_user_token){
        // No login user is set on the model here, so the query sees only what the client sent in
        // the body.
        return ApiResponse.success(wmsInterfaceLogService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:wmsinterfacelog:exportExcel")
    public void exportExcel(@RequestBody PageWrap<WmsInterfaceLog> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token")String dm_user_token){
        // Only the records of the one page returned are exported, so the body's paging fields
        // bound the rows. The file is written into the servlet response, hence the void return.
        ExcelExporter.build(WmsInterfaceLog.class).export(wmsInterfaceLogService.findPage(pageWrap).getRecords(),"WMS平台接口交互记录",response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:wmsinterfacelog:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String dm_user_token){
    	// The service result is sent back unchanged as the payload.
    	return ApiResponse.success(wmsInterfaceLogService.findById(id));
    }

}

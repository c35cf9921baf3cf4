/*
 * Exposes admin endpoints for PlatformInterfaceLog records under the platformInterfaceLog path:
 * create, single and batch delete, update, paging, Excel export and lookup by id. Each handler
 * needs the dm_user_token header and a CloudRequiredPermission key. It forwards its input to
 * PlatformInterfaceLogService without resolving the caller and wraps the outcome in
 * ApiResponse.success. Export reuses the paging query, so the same PageWrap shape drives both
 * /page and /exportExcel.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformInterfaceLog;
import com.evlavik.service.business.PlatformInterfaceLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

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
 *   作业调度平台接口交互记录 CloudController
 */
@Api(tags = "作业调度平台接口交互记录")
@RestController
@RequestMapping("/cloudService/business/platformInterfaceLog")
public class PlatformInterfaceLogCloudController extends BaseController {

	@Autowired
	private PlatformInterfaceLogService platformInterfaceLogService;

	@PreventRepeat
	@ApiOperation(value = "新建")
	@PostMapping(value = "/create")
	@CloudRequiredPermission("business:platforminterfacelog:create")
	public ApiResponse create(@RequestBody PlatformInterfaceLog platformInterfaceLog,@RequestHeader("dm_user_token") String token) {
		// The service's create result becomes the response data; the JSON body is forwarded as
		// deserialized, with no login user attached.
		return ApiResponse.success(platformInterfaceLogService.create(platformInterfaceLog));
	}

	@ApiOperation(value = "根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:platforminterfacelog:delete")
	public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
		// Only the id is forwarded; the service call has no caller argument, unlike the group
		// controller's deletes.
		platformInterfaceLogService.deleteById(id);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "批量删除")
	@GetMapping(value = "/delete/batch")
	@CloudRequiredPermission("business:platforminterfacelog:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
		// Parsing of the comma-separated ids is left to getIdList in BaseController, and the
		// parsed list then goes to the service in a single call.
		List<Integer> idList = getIdList(ids);
		platformInterfaceLogService.deleteByIdInBatch(idList);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:platforminterfacelog:update")
	public ApiResponse updateById(@RequestBody PlatformInterfaceLog platformInterfaceLog,@RequestHeader("dm_user_token") String token) {
		// No field is set or cleared here; the deserialized body goes to updateById unchanged, and
		// the response carries null data.
		platformInterfaceLogService.updateById(platformInterfaceLog);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:platforminterfacelog:query")
	public ApiResponse<PageData<PlatformInterfaceLog>> findPage(@RequestBody PageWrap<PlatformInterfaceLog> pageWrap,@RequestHeader("dm_user_token") String token) {
		// No filter is forced here; the client's PageWrap decides the paging and the conditions.
		return ApiResponse.success(platformInterfaceLogService.findPage(pageWrap));
	}

	@ApiOperation(value = "导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:platforminterfacelog:exportExcel")
	public void exportExcel(@RequestBody PageWrap<PlatformInterfaceLog> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
		// Only the records of the requested page are exported, under a fixed sheet title, straight
		// to the servlet response, which is why the method returns void.
		ExcelExporter.build(PlatformInterfaceLog.class).export(platformInterfaceLogService.findPage(pageWrap).getRecords(), "作业调度平台接口交互记录", response);
	}

	@ApiOperation(value = "根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:platforminterfacelog:query")
	public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
		// The response data is whatever findById yields for the id.
		return ApiResponse.success(platformInterfaceLogService.findById(id));
	}

}

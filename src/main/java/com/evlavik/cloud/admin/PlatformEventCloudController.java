/*
 * Exposes HTTP endpoints under the platformEvent path that let an admin client create, delete,
 * update, page through, look up and export PlatformEvent records. Each handler requires the
 * dm_user_token header and carries a CloudRequiredPermission key. It then hands the request body
 * or ids straight to PlatformEventService and wraps the result in ApiResponse.success. None of the
 * handlers here reads the token itself or attaches a login user to the entity.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformEvent;
import com.evlavik.service.business.PlatformEventService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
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
 *   月台_车辆进出事件推送记录表 CloudController
 */
@Api(tags = "月台_车辆进出事件推送记录表")
@RestController
@RequestMapping("/cloudService/business//platformEvent")
public class PlatformEventCloudController extends BaseController {

	@Autowired
	private PlatformEventService platformEventService;

	@PreventRepeat
	@ApiOperation(value = "新建")
	@PostMapping(value = "/create")
	@CloudRequiredPermission("business:platformevent:create")
	public ApiResponse create(@RequestBody PlatformEvent platformEvent,@RequestHeader("dm_user_token") String token) {
		// The service's create result becomes the response data, and the entity is passed on just
		// as it was deserialized from the JSON body.
		return ApiResponse.success(platformEventService.create(platformEvent));
	}

	@ApiOperation(value = "根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:platformevent:delete")
	public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
		platformEventService.deleteById(id);
		// Deletion returns no data; success is signalled by an ApiResponse with a null payload.
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "批量删除")
	@GetMapping(value = "/delete/batch")
	@CloudRequiredPermission("business:platformevent:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
		// Splits on commas only, with no trimming. "3,7" becomes [3, 7], while " 7" or the empty
		// entry in "3,,7" makes Integer.valueOf throw NumberFormatException before anything is
		// deleted. A trailing comma, as in "3,7,", is harmless because String.split drops trailing
		// empty strings.
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
		for(String id : idArray){
			idList.add(Integer.valueOf(id));
		}
		// The whole list goes to the service in one call, so the parse loop above must succeed for
		// every id before any deletion is attempted.
		platformEventService.deleteByIdInBatch(idList);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:platformevent:update")
	public ApiResponse updateById(@RequestBody PlatformEvent platformEvent,@RequestHeader("dm_user_token") String token) {
		platformEventService.updateById(platformEvent);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:platformevent:query")
	public ApiResponse<PageData<PlatformEvent>> findPage(@RequestBody PageWrap<PlatformEvent> pageWrap,@RequestHeader("dm_user_token") String token) {
		// No filter is forced here; the client's PageWrap alone decides the paging and the query
		// conditions.
		return ApiResponse.success(platformEventService.findPage(pageWrap));
	}

	@ApiOperation(value = "导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:platformevent:exportExcel")
	public void exportExcel(@RequestBody PageWrap<PlatformEvent> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
		// Exports only the records of the page described by pageWrap, not every matching row. The
		// sheet title is fixed and the file is written into the servlet response, which is why the
		// method returns nothing.
		ExcelExporter.build(PlatformEvent.class).export(platformEventService.findPage(pageWrap).getRecords(), "月台车辆进出事件推送记录表", response);
	}

	@ApiOperation(value = "根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:platformevent:query")
	public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
		// The response data is whatever findById returns for this id, passed through unchanged.
		return ApiResponse.success(platformEventService.findById(id));
	}

}

/*
 * Exposes create, delete, update, paging, lookup and Excel export endpoints for stock records.
 * Each endpoint delegates directly to YwStockService and wraps the result in ApiResponse. None of
 * them reads the dm_user_token value or attaches a login user. The header is still declared in
 * every signature, and Spring treats a @RequestHeader without a required flag as mandatory.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwStock;
import com.evlavik.service.business.YwStockService;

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
 * 库存信息表接口
 */
@Api(tags = "运维库存信息表")
@RestController
@RequestMapping("/cloudService/business/ywStock")
public class YwStockController extends BaseController {

	/**
	 * Service that performs every stock operation; this controller adds no logic of its own.
	 */
	@Autowired
	private YwStockService ywStockService;

	/**
	 * The body is passed on unchanged, and whatever the service's create returns becomes the
	 * response data.
	 */
	@PreventRepeat
	@ApiOperation("新建")
	@PostMapping("/create")
	@CloudRequiredPermission("business:ywstock:create")
	public ApiResponse create(@RequestBody YwStock ywStock, @RequestHeader("dm_user_token")String token) {
		return ApiResponse.success(ywStockService.create(ywStock));
	}

	/**
	 * Deletes by id with no user context; the void service call is answered with a success
	 * response carrying null data.
	 */
	@ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:ywstock:delete")
	public ApiResponse deleteById(@PathVariable(value = "id") Integer id, @RequestHeader("dm_user_token")String token) {
		ywStockService.deleteById(id);
		return ApiResponse.success(null);
	}

	@ApiOperation("批量删除")
	@GetMapping("/delete/batch")
	@CloudRequiredPermission("business:ywstock:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token")String token) {
		// Splits the ids parameter on commas and parses each part, e.g. "4,5" becomes [4, 5]. Any
		// blank or non-numeric part throws NumberFormatException and aborts the whole batch before
		// the service runs.
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywStockService.deleteByIdInBatch(idList);
		return ApiResponse.success(null);
	}

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:ywstock:update")
	public ApiResponse updateById(@RequestBody YwStock ywStock, @RequestHeader("dm_user_token")String token) {
		// The edited record goes to the service exactly as received, with no login user attached.
		ywStockService.updateById(ywStock);
		return ApiResponse.success(null);
	}

	/**
	 * Filtering and paging rules live in the service; the wrapper is forwarded untouched.
	 */
	@ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:ywstock:query")
	public ApiResponse<PageData<YwStock>> findPage(@RequestBody PageWrap<YwStock> pageWrap, @RequestHeader("dm_user_token")String token) {
		return ApiResponse.success(ywStockService.findPage(pageWrap));
	}

	@ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:ywstock:exportExcel")
	public void exportExcel(@RequestBody PageWrap<YwStock> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token")String token) {
		// The file name gets "_" plus System.currentTimeMillis(), so exports made even
		// milliseconds apart get different names. Only the requested page's records are written.
		ExcelExporter.build(YwStock.class).export(ywStockService.findPage(pageWrap).getRecords(), "库存信息表"+"_"+System.currentTimeMillis(), response);
	}

	@ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:ywstock:query")
	public ApiResponse findById(@PathVariable(value = "id") Integer id, @RequestHeader("dm_user_token")String token) {
		return ApiResponse.success(ywStockService.findById(id));
	}
}

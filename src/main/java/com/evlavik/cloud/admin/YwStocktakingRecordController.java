/*
 * Exposes endpoints for stocktaking detail records: create, delete, update, paging, detail and
 * Excel export, plus a submit step for counted data. Each endpoint delegates to
 * YwStocktakingRecordService and wraps its result in ApiResponse. Only the submit endpoint
 * resolves the caller from the dm_user_token header and attaches that user to the record before
 * the service runs.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwStocktakingRecord;
import com.evlavik.service.business.YwStocktakingRecordService;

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
 * 运维盘点明细记录表接口
 */
@Api(tags = "运维盘点明细记录表")
@RestController
@RequestMapping("/cloudService/business/ywStocktakingRecord")
public class YwStocktakingRecordController extends BaseController {

	/**
	 * Service that holds all record logic, including the counting submission.
	 */
	@Autowired
	private YwStocktakingRecordService ywStocktakingRecordService;

	/**
	 * The record is passed on unchanged, and the service's create result becomes the response
	 * data.
	 */
	@PreventRepeat
	@ApiOperation("新建")
	@PostMapping("/create")
	@CloudRequiredPermission("business:ywstocktakingrecord:create")
	public ApiResponse create(@RequestBody YwStocktakingRecord ywStocktakingRecord, @RequestHeader("dm_user_token")String token) {
		return ApiResponse.success(ywStocktakingRecordService.create(ywStocktakingRecord));
	}

	@ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:ywstocktakingrecord:delete")
	public ApiResponse deleteById(@PathVariable(value = "id") Integer id, @RequestHeader("dm_user_token")String token) {
		// Deletes by id alone; the void call is answered with a success response carrying null
		// data.
		ywStocktakingRecordService.deleteById(id);
		return ApiResponse.success(null);
	}

	@ApiOperation("批量删除")
	@GetMapping("/delete/batch")
	@CloudRequiredPermission("business:ywstocktakingrecord:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token")String token) {
		// Parses the comma-separated ids, e.g. "2,8" becomes [2, 8]. An empty or non-numeric part
		// throws NumberFormatException, so none of the batch reaches the service.
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywStocktakingRecordService.deleteByIdInBatch(idList);
		return ApiResponse.success(null);
	}

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:ywstocktakingrecord:update")
	public ApiResponse updateById(@RequestBody YwStocktakingRecord ywStocktakingRecord, @RequestHeader("dm_user_token")String token) {
		// A plain update forwards the record without a login user. Counted values go through
		// takingData instead, which does attach the user.
		ywStocktakingRecordService.updateById(ywStocktakingRecord);
		return ApiResponse.success(null);
	}

	@ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:ywstocktakingrecord:query")
	public ApiResponse<PageData<YwStocktakingRecord>> findPage(@RequestBody PageWrap<YwStocktakingRecord> pageWrap, @RequestHeader("dm_user_token")String token) {
		return ApiResponse.success(ywStocktakingRecordService.findPage(pageWrap));
	}

	@ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:ywstocktakingrecord:exportExcel")
	public void exportExcel(@RequestBody PageWrap<YwStocktakingRecord> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token")String token) {
		// Writes only the rows of the page selected by pageWrap, under a fixed sheet name.
		ExcelExporter.build(YwStocktakingRecord.class).export(ywStocktakingRecordService.findPage(pageWrap).getRecords(), "运维盘点明细记录表", response);
	}

	@ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:ywstocktakingrecord:query")
	public ApiResponse findById(@PathVariable(value = "id") Integer id, @RequestHeader("dm_user_token")String token) {
		// Returns the service's detail view for the id rather than a bare lookup.
		return ApiResponse.success(ywStocktakingRecordService.getDetail(id));
	}

	/**
	 * Submission shares the business:ywstocktakingrecord:update permission code with updateById.
	 * The login user is set on the body first, so the service receives it together with the
	 * counted values.
	 */
	@ApiOperation("盘点提交")
	@PostMapping("/takingData")
	@CloudRequiredPermission("business:ywstocktakingrecord:update")
	public ApiResponse takingData(@RequestBody YwStocktakingRecord ywStocktakingRecord, @RequestHeader("dm_user_token")String token) {
		ywStocktakingRecord.setLoginUserInfo(getLoginUser(token));
		ywStocktakingRecordService.takingData(ywStocktakingRecord);
		return ApiResponse.success(null);
	}
}

/*
 * Serves vehicle booking records under /cloudService/business/parkBook, turning each request into
 * one ParkBookService call and wrapping the result in ApiResponse. Before create, batchAuth,
 * updateById, findPage and exportExcel, the handler resolves the dm_user_token header into login
 * info through the inherited getLoginUser and attaches it to the entity, the Cars body or the page
 * model, so the service receives the caller together with the data. reUpdate, the deletes and
 * findById pass their input on without that step. Each handler names a permission code through
 * CloudRequiredPermission; batchAuth shares the create code and reUpdate shares the update code.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Cars;
import com.evlavik.dao.business.model.ParkBook;
import com.evlavik.service.business.ParkBookService;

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
 * 车辆预约记录信息表
 */
@Api(tags = "车辆预约记录信息表")
@RestController
@RequestMapping("/cloudService/business/parkBook")
public class ParkBookCloudController extends BaseController {

	@Autowired
	private ParkBookService parkBookService;

	@PreventRepeat
	@ApiOperation("新建")
    @PostMapping("/create")
	@CloudRequiredPermission("business:parkbook:create")
	public ApiResponse create(@RequestBody ParkBook parkBook, @RequestHeader("dm_user_token") String clouduserToken) {
		// The login info has to be set on the record before create runs, because the service
		// receives only the record and no token.
		parkBook.setLoginUserInfo(getLoginUser(clouduserToken));
        return ApiResponse.success(parkBookService.create(parkBook));
    }



	/**
	 * Accepts a Cars body rather than a ParkBook; whatever batchAuth returns becomes the response
	 * data.
	 */
	@PreventRepeat
	@ApiOperation("批量下发授权")
	@PostMapping("/batchAuth")
	@CloudRequiredPermission("business:parkbook:create")
	public ApiResponse batchAuth(@RequestBody Cars cars, @RequestHeader("dm_user_token") String clouduserToken) {
		cars.setLoginUserInfo(getLoginUser(clouduserToken));
		return ApiResponse.success(parkBookService.batchAuth(cars));
	}
    @ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:parkbook:delete")
	public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String clouduserToken) {
		// Replies with null data once the service delete returns without throwing.
		parkBookService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
	@GetMapping("/delete/batch")
	@CloudRequiredPermission("business:parkbook:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String clouduserToken) {
		// Splits the comma-separated ids, so "7,9" yields [7, 9]; a blank or non-numeric entry
		// throws NumberFormatException in Integer.valueOf and no delete is issued.
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
		for(String id : idArray) {
			idList.add(Integer.valueOf(id));
		}
		parkBookService.deleteByIdInBatch(idList);
		return ApiResponse.success(null);
	}

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:parkbook:update")
	public ApiResponse updateById(@RequestBody ParkBook parkBook, @RequestHeader("dm_user_token") String clouduserToken) {
		// Stamps the caller onto the record so the update carries the caller's login info along
		// with the changed fields.
		parkBook.setLoginUserInfo(getLoginUser(clouduserToken));
		parkBookService.updateById(parkBook);
        return ApiResponse.success(null);
    }
	/**
	 * Hands the posted record to reUpdate exactly as received, with no login info attached, and
	 * replies with null data on success.
	 */
	@ApiOperation("重新下发")
	@PostMapping("/reUpdate")
	@CloudRequiredPermission("business:parkbook:update")
	public ApiResponse reUpdate(@RequestBody ParkBook parkBook, @RequestHeader("dm_user_token") String clouduserToken) {
		parkBookService.reUpdate(parkBook);
        return ApiResponse.success(null);
    }
    @ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:parkbook:query")
	public ApiResponse<PageData<ParkBook>> findPage(@RequestBody PageWrap<ParkBook> pageWrap, @RequestHeader("dm_user_token") String clouduserToken) {
		 // The body must carry a model object, because the caller's login info is written onto it
		 // before the query runs; the query then receives the caller alongside the filter fields.
		 pageWrap.getModel().setLoginUserInfo(getLoginUser(clouduserToken));
		 return ApiResponse.success(parkBookService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:parkbook:exportExcel")
	public void exportExcel(@RequestBody PageWrap<ParkBook> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String clouduserToken) {
		// Same stamping as findPage; the exported rows are the records of that page result,
		// written straight into the servlet response.
		pageWrap.getModel().setLoginUserInfo(getLoginUser(clouduserToken));
		ExcelExporter.build(ParkBook.class).export(parkBookService.findPage(pageWrap).getRecords(), "车辆预约记录信息表", response);
    }
	
    @ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:parkbook:query")
	public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String clouduserToken) {
        // Looks up by the path id, which must parse as an Integer; no login info is applied to
        // this lookup.
        return ApiResponse.success(parkBookService.findById(id));
    }
    

}

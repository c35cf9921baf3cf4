/*
 * Handles platform entry bookings under /cloudService/business/platformBooks, with create, delete,
 * update, paged query, Excel export and lookup each delegating to PlatformBooksService and
 * wrapping results in ApiResponse. Those CRUD handlers carry CloudRequiredPermission codes, and of
 * them only findPage declares the dm_user_token header, which it does not read.
 * platformReasonList, checkSurplusNum, apply and getDetail carry no permission code but require
 * the token header. apply and getDetail resolve the token through getLoginUser and use the
 * caller's member id, which apply demands and getDetail passes on as it is. Entry reasons come
 * from PlatformReasonService.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformBooks;
import com.evlavik.dao.business.model.PlatformReason;
import com.evlavik.dao.web.reqeust.PlatformBooksApplyDTO;
import com.evlavik.dao.web.reqeust.PlatformBooksCheckNumDTO;
import com.evlavik.service.business.PlatformBooksService;
import com.evlavik.service.business.PlatformReasonService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
 * 月台入园预约信息表
 */
@Api(tags = "月台入园预约信息表")
@RestController
@RequestMapping("/cloudService/business/platformBooks")
public class PlatformBooksCloudController extends BaseController {

	@Autowired
	private PlatformBooksService platformBooksService;

	/**
	 * Supplies the entry-reason list for platformReasonList; no other handler here uses it.
	 */
	@Autowired
	private PlatformReasonService platformReasonService;

	/**
	 * Creates from the posted body with no caller info attached and returns the service's create
	 * result as the response data.
	 */
	@PreventRepeat
	@ApiOperation("新建")
    @PostMapping("/create")
	@CloudRequiredPermission("business:platformbooks:create")
	public ApiResponse create(@RequestBody PlatformBooks platformBooks) {
        return ApiResponse.success(platformBooksService.create(platformBooks));
    }

    @ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:platformbooks:delete")
	public ApiResponse deleteById(@PathVariable Integer id) {
		platformBooksService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
	@GetMapping("/delete/batch")
	@CloudRequiredPermission("business:platformbooks:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
		// Same comma-separated parsing as the other controllers: "1,2" becomes [1, 2], and a blank
		// or non-numeric entry throws NumberFormatException before the batch delete runs.
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
		for(String id : idArray) {
			idList.add(Integer.valueOf(id));
		}
		platformBooksService.deleteByIdInBatch(idList);
		return ApiResponse.success(null);
	}

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:platformbooks:update")
	public ApiResponse updateById(@RequestBody PlatformBooks platformBooks) {
		// Passes the posted record to the service unchanged and replies with null data on success.
		platformBooksService.updateById(platformBooks);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:platformbooks:query")
	public ApiResponse<PageData<PlatformBooks>> findPage(@RequestBody PageWrap<PlatformBooks> pageWrap, @RequestHeader("dm_user_token") String clouduserToken) {
		// The token header must be present, yet the page query is built from pageWrap alone.
		return ApiResponse.success(platformBooksService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:platformbooks:exportExcel")
	public void exportExcel(@RequestBody PageWrap<PlatformBooks> pageWrap, HttpServletResponse response) {
		// Exports the records from the same paged query, writing into the servlet response instead
		// of returning a body.
		ExcelExporter.build(PlatformBooks.class).export(platformBooksService.findPage(pageWrap).getRecords(), "月台入园预约信息表", response);
    }
	
    @ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:platformbooks:query")
	public ApiResponse findById(@PathVariable Integer id) {
        return ApiResponse.success(platformBooksService.findById(id));
    }



	/**
	 * Requires the token header but reads nothing from it; the response is whatever findList
	 * returns for a null argument.
	 */
	@ApiOperation("入园原因")
	@GetMapping("/platformReasonList")
	public ApiResponse<List<PlatformReason>> platformReasonList(@RequestHeader(value = "dm_user_token") String clouduserToken) {
		// 入园原因
		List<PlatformReason> platformReasons = platformReasonService.findList(null);
		return ApiResponse.success(platformReasons);
	}

	/**
	 * Returns the amount that checkNum computes for the posted criteria as a BigDecimal; the token
	 * header must be present but is not read.
	 */
	@ApiOperation("查询可预约量")
	@PostMapping("/checkSurplusNum")
	public ApiResponse<BigDecimal> checkSurplusNum(@RequestBody PlatformBooksCheckNumDTO platformBooksCheckNumDTO, @RequestHeader(value = "dm_user_token") String clouduserToken){
		return ApiResponse.success(platformBooksService.checkNum(platformBooksCheckNumDTO));
	}


	@ApiOperation("物流车预约")
	@PostMapping("/apply")
	public ApiResponse<Integer> apply(@RequestBody PlatformBooksApplyDTO platformBooksApplyDTO,@RequestHeader("dm_user_token") String clouduserToken)  {
		// The caller is resolved first because its member id decides whether the booking may
		// proceed and then fills in both its user and driver.
		LoginUserInfo loginUserInfo = getLoginUser(clouduserToken);
		// A caller with no member id is refused with a BusinessException carrying the NOT_ALLOWED
		// code and a message that non-internal staff cannot do this, so apply is never reached.
		if(Objects.isNull(loginUserInfo.getMemberId())){
			throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(),"非内部人员无法进行该操作");
		}
		// Both ids are overwritten with the caller's member id, so any userId or driverId sent in
		// the body is ignored; the response data is the Integer that apply returns.
		platformBooksApplyDTO.setUserId(loginUserInfo.getMemberId());
		platformBooksApplyDTO.setDriverId(loginUserInfo.getMemberId());
		return ApiResponse.success(platformBooksService.apply(platformBooksApplyDTO));
	}

	@ApiOperation("物流车预约详情")
	@GetMapping("/getDetail")
	public ApiResponse<PlatformBooks> getDetail(@RequestParam Integer id, @RequestHeader("dm_user_token") String clouduserToken){
		// The id comes from a query parameter, and the caller's member id is handed to getDetail
		// with it as it stands, null included.
		PlatformBooks platformBooks = platformBooksService.getDetail(id,getLoginUser(clouduserToken).getMemberId());
		return ApiResponse.success(platformBooks);
	}
}

/*
 * Serves CRUD, list, paging, export and group-lookup endpoints for PlatformGroup records under the
 * platformGroup path, each requiring the dm_user_token header and a CloudRequiredPermission key.
 * The write paths resolve the caller with getLoginUser(token) and hand that user to
 * PlatformGroupService. The user is either stored on the entity through setLoginUserInfo or passed
 * beside the ids. The /page and /list queries force isdeleted to 0 on the filter before querying,
 * while export and lookup by id forward their input unchanged.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformGroup;
import com.evlavik.dao.web.reqeust.PlatformDataDTO;
import com.evlavik.service.business.PlatformGroupService;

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
 *   月台_分组信息表 CloudController
 */
@Api(tags = "月台_分组信息表")
@RestController
@RequestMapping("/cloudService/business/platformGroup")
public class PlatformGroupCloudController extends BaseController {

	@Autowired
	private PlatformGroupService platformGroupService;

	@PreventRepeat
	@ApiOperation(value = "新建")
	@PostMapping(value = "/create")
	@CloudRequiredPermission("business:platformgroup:create")
	public ApiResponse create(@RequestBody PlatformGroup platformGroup,@RequestHeader("dm_user_token") String token) {
		// The login user is set on the entity before create, so the service receives the caller
		// together with the group data.
		platformGroup.setLoginUserInfo(getLoginUser(token));
		return ApiResponse.success(platformGroupService.create(platformGroup));
	}

	@ApiOperation(value = "根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:platformgroup:delete")
	public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
		// Deletion receives the caller as a second argument rather than on an entity, since only
		// an id is available here.
		platformGroupService.deleteById(id,getLoginUser(token));
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "批量删除")
	@GetMapping(value = "/delete/batch")
	@CloudRequiredPermission("business:platformgroup:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
		// getIdList from BaseController turns the comma-separated ids into integers; the caller is
		// again passed alongside the whole list in one service call.
		List<Integer> idList = getIdList(ids);
		platformGroupService.deleteByIdInBatch(idList,getLoginUser(token));
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:platformgroup:update")
	public ApiResponse updateById(@RequestBody PlatformGroup platformGroup,@RequestHeader("dm_user_token") String token) {
		// As in create, the caller is attached to the entity before the update is handed to the
		// service.
		platformGroup.setLoginUserInfo(getLoginUser(token));
		platformGroupService.updateById(platformGroup);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:platformgroup:query")
	public ApiResponse<PageData<PlatformGroup>> findPage(@RequestBody PageWrap<PlatformGroup> pageWrap,@RequestHeader("dm_user_token") String token) {
		// Overwrites any isdeleted value the client sent with 0. The body must include a model
		// object, because getModel() is dereferenced directly and a missing model would throw
		// NullPointerException.
		pageWrap.getModel().setIsdeleted(0);
		return ApiResponse.success(platformGroupService.findPage(pageWrap));
	}
	@ApiOperation(value = "查询列表")
	@PostMapping("/list")
	@CloudRequiredPermission("business:platformgroup:query")
	public ApiResponse<List<PlatformGroup>> list(@RequestBody PlatformGroup pageWrap,@RequestHeader("dm_user_token") String token) {
		// The body here is a bare PlatformGroup used as the filter, despite the parameter name.
		// Its isdeleted is likewise forced to 0, and the result is an unpaged list from findList.
		pageWrap.setIsdeleted(0);
		return ApiResponse.success(platformGroupService.findList(pageWrap));
	}

	@ApiOperation(value = "导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:platformgroup:exportExcel")
	public void exportExcel(@RequestBody PageWrap<PlatformGroup> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
		// pageWrap reaches findPage untouched, so the isdeleted value forced in /page is not
		// applied here. Only the requested page's records are written into the sheet on the
		// response.
		ExcelExporter.build(PlatformGroup.class).export(platformGroupService.findPage(pageWrap).getRecords(), "月台_分组信息表", response);
	}

	@ApiOperation(value = "根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:platformgroup:query")
	public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
		return ApiResponse.success(platformGroupService.findById(id));
	}
	@ApiOperation(value = "获取月台组信息")
	@PostMapping(value = "/getPlatformGroupList")
	@CloudRequiredPermission("business:platformgroup:query")
	public ApiResponse<List<PlatformGroup>> getPlatformGroupList(@RequestBody PlatformDataDTO platformDataDTO,@RequestHeader("dm_user_token") String token) {
		// Both the request DTO and the caller resolved from the token go to getAllPlatformGroup,
		// whose list becomes the response data.
		return ApiResponse.success(platformGroupService.getAllPlatformGroup(platformDataDTO,getLoginUser(token)));
	}
}

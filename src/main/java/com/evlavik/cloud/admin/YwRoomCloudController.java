/*
 * Exposes HTTP endpoints for room records, handing each request to YwRoomService and wrapping the
 * service's result in ApiResponse. Most write and query endpoints resolve the caller from the
 * dm_user_token header through getLoginUser. They either attach that user to the request model or
 * pass it to the service alongside the id, so the service sees who is acting. Besides create,
 * delete, update, list, paging, lookup and Excel export, two query endpoints return floor status
 * data and a room's contract data as view objects.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwRoom;
import com.evlavik.dao.business.vo.YwFloorStatusDataVO;
import com.evlavik.dao.business.vo.YwRoomContractDataVO;
import com.evlavik.service.business.YwRoomService;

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
 * 运维房源信息表接口
 */
@Api(tags = "运维房源信息表")
@RestController
@RequestMapping("/cloudService/business/ywRoom")
public class YwRoomCloudController extends BaseController {

	/**
	 * Service that does all persistence and business work; the controller only adapts requests to
	 * it.
	 */
	@Autowired
	private YwRoomService ywRoomService;

	/**
	 * Stamps the login user onto the new room before delegating, and returns whatever the
	 * service's create yields as the response data.
	 */
	@PreventRepeat
	@ApiOperation("新建")
	@PostMapping("/create")
	@CloudRequiredPermission("business:ywroom:create")
	public ApiResponse create(@RequestBody YwRoom ywRoom, @RequestHeader("dm_user_token")String token) {
		ywRoom.setLoginUserInfo(getLoginUser(token));
		return ApiResponse.success(ywRoomService.create(ywRoom));
	}

	/**
	 * There is no request body here, so the login user goes to the service as a second argument
	 * next to the id rather than on a model.
	 */
	@ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:ywroom:delete")
	public ApiResponse deleteById(@PathVariable(value = "id") Integer id, @RequestHeader("dm_user_token")String token) {
		ywRoomService.deleteById(id,getLoginUser(token));
		return ApiResponse.success(null);
	}

	@ApiOperation("批量删除")
	@GetMapping("/delete/batch")
	@CloudRequiredPermission("business:ywroom:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
		// Turns the comma-separated ids into integers, e.g. "3,7,9" becomes [3, 7, 9]. An empty
		// part or a stray space, as in "3,,9" or "3, 9", makes Integer.valueOf throw
		// NumberFormatException before the service is called, so nothing is deleted. Duplicate ids
		// are passed on as given.
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywRoomService.deleteByIdInBatch(idList,getLoginUser(token));
		return ApiResponse.success(null);
	}

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:ywroom:update")
	public ApiResponse updateById(@RequestBody YwRoom ywRoom, @RequestHeader("dm_user_token")String token) {
		// The login user is attached before the update so the service receives it together with
		// the changed fields.
		ywRoom.setLoginUserInfo(getLoginUser(token));
		ywRoomService.updateById(ywRoom);
		return ApiResponse.success(null);
	}

	@ApiOperation("查询列表")
	@PostMapping("/list")
	@CloudRequiredPermission("business:ywroom:query")
	public ApiResponse<List<YwRoom>> findList(@RequestBody YwRoom ywRoom, @RequestHeader("dm_user_token")String token) {
		ywRoom.setLoginUserInfo(getLoginUser(token));
		return ApiResponse.success(ywRoomService.findList(ywRoom));
	}

	/**
	 * The login user is set on the wrapped filter model, not on the wrapper, so the service reads
	 * it from pageWrap.getModel().
	 */
	@ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:ywroom:query")
	public ApiResponse<PageData<YwRoom>> findPage(@RequestBody PageWrap<YwRoom> pageWrap, @RequestHeader("dm_user_token")String token) {
		pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
		return ApiResponse.success(ywRoomService.findPage(pageWrap));
	}

	@ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:ywroom:exportExcel")
	public void exportExcel(@RequestBody PageWrap<YwRoom> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token")String token) {
		// Only the records of the page described by pageWrap are exported, so its paging settings
		// bound how many rows land in the sheet.
		pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
		ExcelExporter.build(YwRoom.class).export(ywRoomService.findPage(pageWrap).getRecords(), "运维房源信息表", response);
	}

	@ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:ywroom:query")
	public ApiResponse findById(@PathVariable(value = "id") Integer id, @RequestHeader("dm_user_token")String token) {
		return ApiResponse.success(ywRoomService.findById(id));
	}

	/**
	 * Both view queries pass the request body straight to the service as a filter, without
	 * attaching the login user.
	 */
	@ApiOperation("查询房间态势数据")
	@PostMapping("/getRoomStatusList")
	@CloudRequiredPermission("business:ywroom:query")
	public ApiResponse<List<YwFloorStatusDataVO>> getRoomStatusList(@RequestBody YwRoom model, @RequestHeader("dm_user_token")String token) {
		return ApiResponse.success(ywRoomService.getRoomStatusList(model));
	}

	@ApiOperation("查询房间租赁信息")
	@PostMapping("/getRoomContract")
	@CloudRequiredPermission("business:ywroom:query")
	public ApiResponse<YwRoomContractDataVO> getRoomContract(@RequestBody YwRoom model, @RequestHeader("dm_user_token")String token) {
		return ApiResponse.success(ywRoomService.getRoomContract(model));
	}
}

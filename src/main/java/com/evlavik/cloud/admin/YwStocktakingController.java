/*
 * Exposes endpoints for stocktaking orders: create, delete, update, paging, detail and Excel
 * export, plus cancel, begin and finish steps that move an order through its stages. Each endpoint
 * delegates to YwStocktakingService and wraps the result in ApiResponse. Create, single delete and
 * the three step endpoints resolve the caller from the dm_user_token header and hand that user to
 * the service. Finishing also receives the injected inbound/outbound service as an argument, so
 * completion logic in the stocktaking service gets access to it.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwStocktaking;
import com.evlavik.service.business.YwStocktakingService;
import com.evlavik.service.business.impl.YwOutinboundServiceImpl;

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
 * 运维盘点信息表接口
 */
@Api(tags = "运维盘点信息表")
@RestController
@RequestMapping("/cloudService/business/ywStocktaking")
public class YwStocktakingController extends BaseController {

	/**
	 * Main service for stocktaking orders; every endpoint here calls it.
	 */
	@Autowired
	private YwStocktakingService ywStocktakingService;
	/**
	 * Injected as the concrete implementation class rather than an interface. Only finishById uses
	 * it, forwarding it to the stocktaking service.
	 */
	@Autowired
	private YwOutinboundServiceImpl ywOutinboundService;

	/**
	 * The login user is stamped onto the order before creation, and the service's create result is
	 * returned as response data.
	 */
	@PreventRepeat
	@ApiOperation("新建")
	@PostMapping("/create")
	@CloudRequiredPermission("business:ywstocktaking:create")
	public ApiResponse create(@RequestBody YwStocktaking ywStocktaking, @RequestHeader("dm_user_token")String token) {
		ywStocktaking.setLoginUserInfo(getLoginUser(token));
		return ApiResponse.success(ywStocktakingService.create(ywStocktaking));
	}

	@ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:ywstocktaking:delete")
	public ApiResponse deleteById(@PathVariable(value = "id") Integer id, @RequestHeader("dm_user_token")String token) {
		// Single delete passes the login user with the id, unlike the batch delete below.
		ywStocktakingService.deleteById(id,getLoginUser(token));
		return ApiResponse.success(null);
	}

	@ApiOperation("批量删除")
	@GetMapping("/delete/batch")
	@CloudRequiredPermission("business:ywstocktaking:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token")String token) {
		// Parses the comma-separated ids, e.g. "12,15" becomes [12, 15]. A blank or non-numeric
		// part throws NumberFormatException before anything is deleted. Unlike the single delete,
		// no login user is passed.
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywStocktakingService.deleteByIdInBatch(idList);
		return ApiResponse.success(null);
	}

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:ywstocktaking:update")
	public ApiResponse updateById(@RequestBody YwStocktaking ywStocktaking, @RequestHeader("dm_user_token")String token) {
		// The order is updated exactly as received, with no login user attached.
		ywStocktakingService.updateById(ywStocktaking);
		return ApiResponse.success(null);
	}

	@ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:ywstocktaking:query")
	public ApiResponse<PageData<YwStocktaking>> findPage(@RequestBody PageWrap<YwStocktaking> pageWrap, @RequestHeader("dm_user_token")String token) {
		return ApiResponse.success(ywStocktakingService.findPage(pageWrap));
	}

	@ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:ywstocktaking:exportExcel")
	public void exportExcel(@RequestBody PageWrap<YwStocktaking> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token")String token) {
		// Only the records of the requested page are exported, under a fixed file name.
		ExcelExporter.build(YwStocktaking.class).export(ywStocktakingService.findPage(pageWrap).getRecords(), "运维盘点信息表", response);
	}

	@ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:ywstocktaking:query")
	public ApiResponse<YwStocktaking> findById(@PathVariable(value = "id") Integer id, @RequestHeader("dm_user_token")String token) {
		// Uses getDetail rather than a plain lookup, so the response is whatever detail view the
		// service assembles for the id.
		return ApiResponse.success(ywStocktakingService.getDetail(id));
	}

	/**
	 * Cancel, begin and finish all carry the business:ywstocktaking:delete permission code, the
	 * same one as deletion, and take the id as a query parameter rather than a path variable.
	 */
	@ApiOperation("取消盘点单")
	@GetMapping("/cancelById")
	@CloudRequiredPermission("business:ywstocktaking:delete")
	public ApiResponse cancelById(@RequestParam Integer id, @RequestHeader("dm_user_token")String token) {
		ywStocktakingService.cancelById(id,getLoginUser(token));
		return ApiResponse.success(null);
	}
	@ApiOperation("开始盘点单")
	@GetMapping("/beginById")
	@CloudRequiredPermission("business:ywstocktaking:delete")
	public ApiResponse beginById(@RequestParam Integer id, @RequestHeader("dm_user_token")String token) {
		// The login user is passed so the service knows who started the count.
		ywStocktakingService.beginById(id,getLoginUser(token));
		return ApiResponse.success(null);
	}
	@ApiOperation("完成盘点单")
	@GetMapping("/finishById")
	@CloudRequiredPermission("business:ywstocktaking:delete")
	public ApiResponse finishById(@RequestParam Integer id, @RequestHeader("dm_user_token")String token) {
		// The inbound/outbound service is forwarded together with the login user; what finishing
		// actually changes is decided inside the stocktaking service.
		ywStocktakingService.finishById(id,ywOutinboundService,getLoginUser(token));
		return ApiResponse.success(null);
	}
}

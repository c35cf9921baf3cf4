/*
 * Exposes member card binding records over REST under /cloudService/business/memberCard, passing
 * each request to MemberCardService and wrapping the result in ApiResponse. Every endpoint carries
 * a CloudRequiredPermission string and requires the dm_user_token header. Create and refund
 * resolve the login user from that token and set it on the card before calling the service. Loss
 * and unloss resolve the user and pass it alongside a status value. The Excel export reuses the
 * page query and writes its records straight to the HTTP response.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.MemberCard;
import com.evlavik.service.business.MemberCardService;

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

@Api(tags = "用户卡片绑定信息表")
@RestController
@RequestMapping("/cloudService/business/memberCard")
public class MemberCardCloudController extends BaseController {

	/**
	 * Injected by Spring; the controller holds no state of its own and delegates all data work to
	 * this service.
	 */
	@Autowired
	private MemberCardService memberCardService;

	@PreventRepeat
	@ApiOperation(value = "新建")
	@PostMapping(value = "/create")
    @CloudRequiredPermission("business:membercard:create")
	public ApiResponse create(@RequestBody MemberCard memberCard, @RequestHeader("dm_user_token") String token) {
		// The login user is attached to the card before the service call, so the service receives
		// the requester with the new record; whatever create returns becomes the response payload.
		memberCard.setLoginUserInfo(this.getLoginUser(token));
		return ApiResponse.success(memberCardService.create(memberCard));
	}

	@ApiOperation(value = "根据ID删除")
	@GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:membercard:delete")
	public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
		memberCardService.deleteById(id);
		return ApiResponse.success(null);
	}

	
	@ApiOperation(value = "批量删除")
	@GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:membercard:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
		// ids is a comma-separated list, so "3,7,12" becomes [3, 7, 12]. An empty or non-numeric
		// element, as in "3,,7" or "3, 7", makes Integer.valueOf throw NumberFormatException
		// before the service is reached, so no card is deleted.
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
		for(String id:idArray){
			idList.add(Integer.valueOf(id));
		}
		
		memberCardService.deleteByIdInBatch(idList);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "根据ID修改")
	@PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:membercard:update")
	public ApiResponse updateById(@RequestBody MemberCard memberCard, @RequestHeader("dm_user_token") String token) {
		memberCardService.updateById(memberCard);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "挂失操作")
	@PostMapping(value = "/batchLoss")
    @CloudRequiredPermission("business:membercard:update")
	public ApiResponse batchLoss(@RequestBody List<MemberCard> memberCards, @RequestHeader("dm_user_token") String token) {
		// Loss and unloss share one batch update and differ only in the status value: 0 here, 1 in
		// batchUnLoss.
		memberCardService.updateByIdInBatch(memberCards, 0, getLoginUser(token));
		return ApiResponse.success(null);
	}


	@ApiOperation(value = "解挂操作")
	@PostMapping(value = "/batchUnLoss")
    @CloudRequiredPermission("business:membercard:update")
	public ApiResponse batchUnLoss(@RequestBody List<MemberCard> memberCards, @RequestHeader("dm_user_token") String token) {
		memberCardService.updateByIdInBatch(memberCards, 1, getLoginUser(token));
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "退卡操作")
	@PostMapping(value = "/refundCard")
    @CloudRequiredPermission("business:membercard:update")
	public ApiResponse refundCard(@RequestBody MemberCard memberCard, @RequestHeader("dm_user_token") String token) {
		// As in create, the login user is set on the card before the service applies the refund.
		memberCard.setLoginUserInfo(getLoginUser(token));
		memberCardService.updateRefundCard(memberCard);
		return ApiResponse.success(null);
	}

	@ApiOperation(value = "分页查询")
	@PostMapping(value = "/page")
    @CloudRequiredPermission("business:membercard:query")
	public ApiResponse<PageData<MemberCard>> findPage(@RequestBody PageWrap<MemberCard> pageWrap, @RequestHeader("dm_user_token") String token) {
		return ApiResponse.success(memberCardService.findPage(pageWrap));
	}

	@ApiOperation(value = "导出Excel")
	@PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:membercard:exportExcel")
	public void exportExcel(@RequestBody PageWrap<MemberCard> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
		// The export calls findPage with the same pageWrap as the page endpoint, so it writes only
		// the records of the requested page. The method returns nothing because the spreadsheet is
		// written directly to the response.
		ExcelExporter.build(MemberCard.class)
				.export(memberCardService.findPage(pageWrap).getRecords(), "用户卡片绑定信息表",
						response);
	}

	@ApiOperation(value = "根据ID查询")
	@GetMapping(value = "/{id}")
	@CloudRequiredPermission("business:membercard:query")
	public ApiResponse findById (@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
		return ApiResponse.success(memberCardService.findById(id));
	}

	@ApiOperation(value = "根据条件查询可用卡号")
	@PostMapping(value = "/queryCard")
	@CloudRequiredPermission("business:membercard:query")
	public ApiResponse<List<MemberCard>> queryCard (@RequestHeader("dm_user_token") String token) {

		// An empty MemberCard is passed as the criteria, so nothing from the request narrows the
		// list beyond what findList applies itself.
		MemberCard card = new MemberCard();
		return ApiResponse.success(memberCardService.findList(card));
	}

}

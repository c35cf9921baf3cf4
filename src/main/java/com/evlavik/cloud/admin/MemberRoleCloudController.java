/*
 * Exposes create, delete, update, paged query, Excel export and lookup of member-role link records
 * under /cloudService/business/memberRole, each handler passing its request data straight to
 * MemberRoleService and wrapping the outcome in ApiResponse. Every handler declares the
 * dm_user_token header, which Spring requires by default, and names a permission code through
 * CloudRequiredPermission, though no method body reads the token. The export runs the same paged
 * query as the page endpoint, so both see the same rows for the same PageWrap.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.MemberRole;
import com.evlavik.service.business.MemberRoleService;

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
 * 人员角色关联信息
 */
@Api(tags = "人员角色关联信息")
@RestController
@RequestMapping("/cloudService/business/memberRole")
public class MemberRoleCloudController extends BaseController {

	@Autowired
	private MemberRoleService memberRoleService;

	/**
	 * Returns whatever the service's create yields for the posted record as the response data; no
	 * login info is attached to the record here.
	 */
	@PreventRepeat
	@ApiOperation("新建")
    @PostMapping("/create")
	@CloudRequiredPermission("business:memberrole:create")
	public ApiResponse create(@RequestBody MemberRole memberRole, @RequestHeader("dm_user_token") String clouduserToken) {
        return ApiResponse.success(memberRoleService.create(memberRole));
    }

    /**
     * Replies with null data once the service delete returns without throwing.
     */
    @ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:memberrole:delete")
	public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String clouduserToken) {
		memberRoleService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * Takes ids as one comma-separated string, so "3,5,8" becomes the list [3, 5, 8] sent in a
     * single service call; an empty entry as in "3,,5" or a non-numeric one makes Integer.valueOf
     * throw NumberFormatException before anything is deleted, while a trailing comma is dropped by
     * split.
     */
    @ApiOperation("批量删除")
	@GetMapping("/delete/batch")
	@CloudRequiredPermission("business:memberrole:delete")
	public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String clouduserToken) {
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList<>();
		for(String id : idArray) {
			idList.add(Integer.valueOf(id));
		}
		memberRoleService.deleteByIdInBatch(idList);
		return ApiResponse.success(null);
	}

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:memberrole:update")
	public ApiResponse updateById(@RequestBody MemberRole memberRole, @RequestHeader("dm_user_token") String clouduserToken) {
		memberRoleService.updateById(memberRole);
        return ApiResponse.success(null);
    }

    /**
     * The page and filter both come from the posted PageWrap; the result is the service's PageData
     * unchanged.
     */
    @ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:memberrole:query")
	public ApiResponse<PageData<MemberRole>> findPage(@RequestBody PageWrap<MemberRole> pageWrap, @RequestHeader("dm_user_token") String clouduserToken) {
		return ApiResponse.success(memberRoleService.findPage(pageWrap));
    }

    /**
     * Writes the spreadsheet straight into the servlet response, so nothing is returned; its rows
     * are the records of the PageData that findPage yields for this pageWrap.
     */
    @ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:memberrole:exportExcel")
	public void exportExcel(@RequestBody PageWrap<MemberRole> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String clouduserToken) {
		ExcelExporter.build(MemberRole.class).export(memberRoleService.findPage(pageWrap).getRecords(), "人员角色关联信息", response);
    }
	
    /**
     * The id comes from the path, so /memberRole/12 looks up record 12; a value that does not
     * parse as an Integer is rejected by Spring before the handler runs.
     */
    @ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:memberrole:query")
	public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String clouduserToken) {
        return ApiResponse.success(memberRoleService.findById(id));
    }
    

}

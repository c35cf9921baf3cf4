/*
 * Exposes REST endpoints under /cloudService/business/userAction that create, update, delete, page
 * through, look up by id and export UserAction records. Each handler hands its input to the
 * injected UserActionService and wraps any result in ApiResponse.success, returning a null payload
 * for writes that produce nothing. Every handler requires the dm_user_token header through Spring
 * binding but does not read it. Batch delete parses its comma-separated ids itself, and export
 * reuses the paged query so a filter behaves the same in both.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.UserAction;
import com.evlavik.service.business.UserActionService;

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
 * 人员操作记录日志Controller
 *
 */
@Api(tags = "人员操作记录日志")
@RestController
@RequestMapping("/cloudService/business/userAction")
public class UserActionCloudController extends BaseController {

    /**
     * Injected by Spring and shared by every handler; this controller keeps no state of its own.
     */
    @Autowired
    private UserActionService userActionService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
	@CloudRequiredPermission("business:useraction:create")
	public ApiResponse create(@RequestBody UserAction userAction, @RequestHeader("dm_user_token") String token)  {
		// The payload is whatever create returns; a service exception propagates instead of a
		// success response.
		return ApiResponse.success(userActionService.create(userAction));
	}

	@ApiOperation("根据ID删除")
	@GetMapping("/delete/{id}")
	@CloudRequiredPermission("business:useraction:delete")
	public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token)  {
	    userActionService.deleteById(id);
        return ApiResponse.success(null);
	}

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
	@CloudRequiredPermission("business:useraction:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
      // For "5,9" the ids become [5, 9]; a trailing comma is dropped by String.split, but an empty
      // segment elsewhere survives the split.
      String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            // Integer.valueOf throws NumberFormatException on empty, spaced or non-numeric
            // segments, so the service is never called with a partial list.
            idList.add(Integer.valueOf(id));
        }

        userActionService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

	@ApiOperation("根据ID修改")
	@PostMapping("/updateById")
	@CloudRequiredPermission("business:useraction:update")
	public ApiResponse updateById(@RequestBody UserAction userAction, @RequestHeader("dm_user_token") String token)  {
	    userActionService.updateById(userAction);
        return ApiResponse.success(null);
	}

	@ApiOperation("分页查询")
	@PostMapping("/page")
	@CloudRequiredPermission("business:useraction:query")
	public ApiResponse<PageData<UserAction>> findPage(@RequestBody PageWrap<UserAction> pageWrap, @RequestHeader("dm_user_token") String token)  {
		return ApiResponse.success(userActionService.findPage(pageWrap));
	}
	
    @ApiOperation("导出Excel")
	@PostMapping("/exportExcel")
	@CloudRequiredPermission("business:useraction:exportExcel")
    public void exportExcel(@RequestBody PageWrap<UserAction> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
		// The exported rows are the records of the page selected by pageWrap, not every stored
		// action; the sheet goes straight into the servlet response.
		ExcelExporter.build(UserAction.class).export(userActionService.findPage(pageWrap).getRecords(), "人员操作记录日志", response);
    }

	@ApiOperation("根据ID查询")
	@GetMapping("/{id}")
	@CloudRequiredPermission("business:useraction:query")
	public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
		// The found entity is wrapped without any null check here, so a missing id yields whatever
		// findById returns.
		return ApiResponse.success(userActionService.findById(id));
	}

}

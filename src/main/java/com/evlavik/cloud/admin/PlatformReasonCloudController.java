/*
 * Serves REST endpoints under /cloudService/business/platformReason for PlatformReason records,
 * with a status update alongside create, delete, update, paged query, export and lookup. The write
 * endpoints resolve the caller from the dm_user_token header through the inherited getLoginUser:
 * create, update and status update attach that user to the entity before the service call, while
 * both deletes pass it as a second argument. Reads and the export hand the PageWrap or id to
 * PlatformReasonService without resolving the user.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformReason;
import com.evlavik.service.business.PlatformReasonService;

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
 * <p>
 * 月台_入园原因信息表 前端控制器
 * </p>
 */
@Api(tags = {"月台_入园原因信息表"})
@RestController
@RequestMapping("/cloudService/business/platformReason")
public class PlatformReasonCloudController extends BaseController {

    // Spring injects the service bean; every endpoint below forwards to it.
    @Autowired
    private PlatformReasonService platformReasonService;

    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:platformreason:create")
    public ApiResponse create(@RequestBody PlatformReason platformReason,
    		@RequestHeader("dm_user_token") String token){
    	
    	// The user from the token has to be set on the entity before create, so the service
    	// receives it inside the object it stores.
    	platformReason.setLoginUserInfo(getLoginUser(token));
    	return ApiResponse.success(platformReasonService.create(platformReason));

    } 
    
    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:platformreason:delete")
    public ApiResponse deleteById(@PathVariable Integer id,
    		@RequestHeader("dm_user_token") String token){

    	// A delete has only an id and no entity to carry the user, so the resolved user travels as
    	// a separate argument.
    	platformReasonService.deleteById(id,getLoginUser(token));
    	return ApiResponse.success(null);

    }
    
    // The literal /delete/batch route takes precedence over /delete/{id}, so "batch" is never
    // parsed as an id.
    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:platformreason:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,
    		@RequestHeader("dm_user_token") String token){

    	// Parses ids here instead of using getIdList: "3,7,12" splits into "3", "7", "12" and
    	// becomes the list [3, 7, 12].
    	String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            // Integer.valueOf rejects surrounding spaces and empty pieces, so "3, 7" or an empty
            // ids value throws NumberFormatException before the service call and nothing is
            // deleted; a trailing comma, as in "3,7,", is dropped by split and parses fine.
            idList.add(Integer.valueOf(id));
        }
    	// The whole list and the resolved user go to the service together, matching the
    	// single-delete form.
    	platformReasonService.deleteByIdInBatch(idList,getLoginUser(token));
    	return ApiResponse.success(null);

    }
    
    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:platformreason:update")
    public ApiResponse updateById(@RequestBody PlatformReason platformReason,
    		@RequestHeader("dm_user_token") String token){

    	
    	// As with create, the user is attached to the body before the service update sees it.
    	platformReason.setLoginUserInfo(getLoginUser(token));
    	platformReasonService.updateById(platformReason);
    	return ApiResponse.success(null);

    }
    
    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:platformreason:query")
    public ApiResponse<PageData<PlatformReason>> findPage(@RequestBody PageWrap<PlatformReason> pageWrap,
    		@RequestHeader("dm_user_token") String token){

    	return ApiResponse.success(platformReasonService.findPage(pageWrap));

    }
    
    // Takes a full PlatformReason body; which of its fields the status change uses is left to the
    // service.
    @ApiOperation(value = "根据ID修改状态")
    @PostMapping("/updateStatusById")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse updateStatusById(@RequestBody PlatformReason param,@RequestHeader("dm_user_token") String token){

    	// Same order as create and update: resolve and attach the user first, then call the
    	// service.
    	param.setLoginUserInfo(getLoginUser(token));
        platformReasonService.updateStatusById(param);
    	return ApiResponse.success(null);
    }
    
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:platformreason:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformReason> pageWrap, HttpServletResponse response,
    		@RequestHeader("dm_user_token") String token){

    	// Exports only the records of the page that pageWrap selects, since they come from one
    	// findPage call; the response carries the file, so the method returns nothing.
    	ExcelExporter.build(PlatformReason.class).export(
    			platformReasonService.findPage(pageWrap).getRecords(),
    			"月台_入园原因信息表", 
    			response);
    }
    
    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:platformreason:query")
    public ApiResponse findById(@PathVariable Integer id,
    		@RequestHeader("dm_user_token") String token){

    	// Lookup does not resolve the user; the id goes straight to the service and its result is
    	// wrapped as is.
    	return ApiResponse.success(platformReasonService.findById(id));

    }

}

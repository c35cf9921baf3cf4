/*
 * Provides REST endpoints under /cloudService/business/platformShowParam for PlatformShowParam
 * records: create, delete by id or by a comma-separated id list, update by id, paged query, Excel
 * export and fetch by id. Each method forwards its bound argument to PlatformShowParamService and
 * answers with ApiResponse.success around the service result, or null after a write, while the
 * export writes a spreadsheet to the HttpServletResponse. Every endpoint declares the
 * dm_user_token header as required, so Spring refuses a request that lacks it.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformShowParam;
import com.evlavik.service.business.PlatformShowParamService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 * 月台_显示配置信息表 前端控制器
 * </p>
 */
@Api(tags = {"月台_显示配置信息表"})
@RestController
@RequestMapping("/cloudService/business/platformShowParam")
public class PlatformShowParamCloudController extends BaseController {

    // The service bean is injected by Spring and is the single delegate for all endpoints in this
    // controller.
    @Autowired
    private PlatformShowParamService platformShowParamService;

    // Creation is the only endpoint here annotated with PreventRepeat; the body is deserialized
    // into a PlatformShowParam first.
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:platformshowparam:create")
    public ApiResponse create(@RequestBody PlatformShowParam platformShowParam,
    		@RequestHeader("dm_user_token") String token){

    	return ApiResponse.success(platformShowParamService.create(platformShowParam));

    } 
    
    // Spring converts the path segment to Integer; a non-numeric segment fails conversion before
    // deleteById runs.
    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:platformshowparam:delete")
    public ApiResponse deleteById(@PathVariable Integer id,
    		@RequestHeader("dm_user_token") String token){

    	platformShowParamService.deleteById(id);
    	return ApiResponse.success(null);

    }
    
    // Spring prefers the literal /delete/batch over /delete/{id}, so this handler, not deleteById,
    // receives that path.
    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:platformshowparam:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,
    		@RequestHeader("dm_user_token") String token){

    	// The inherited getIdList turns the ids text into the list that the service deletes in one
    	// call.
    	platformShowParamService.deleteByIdInBatch(getIdList(ids));
    	return ApiResponse.success(null);

    }
    
    // The whole posted object goes to the service, which decides from its contents which record
    // and fields to change.
    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:platformshowparam:update")
    public ApiResponse updateById(@RequestBody PlatformShowParam platformShowParam,
    		@RequestHeader("dm_user_token") String token){

    	platformShowParamService.updateById(platformShowParam);
    	return ApiResponse.success(null);

    }
    
    // Paging and filter input arrive together in the PageWrap body, and the resulting PageData is
    // returned inside ApiResponse.
    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:platformshowparam:query")
    public ApiResponse<PageData<PlatformShowParam>> findPage(@RequestBody PageWrap<PlatformShowParam> pageWrap,
    		@RequestHeader("dm_user_token") String token){

    	return ApiResponse.success(platformShowParamService.findPage(pageWrap));

    }
    
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:platformshowparam:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformShowParam> pageWrap, HttpServletResponse response,
    		@RequestHeader("dm_user_token") String token){

    	// Rows come from getRecords of one findPage call, so only the requested page is written
    	// under the fixed sheet title, straight into the response.
    	ExcelExporter.build(PlatformShowParam.class).export(
    			platformShowParamService.findPage(pageWrap).getRecords(),
    			"月台_显示配置信息表", 
    			response);
    }
    
    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:platformshowparam:query")
    public ApiResponse findById(@PathVariable Integer id,
    		@RequestHeader("dm_user_token") String token){

    	// The service result for the id is wrapped without checking whether a record was found.
    	return ApiResponse.success(platformShowParamService.findById(id));

    }

}

/*
 * Serves REST endpoints under /cloudService/business/platformWmsJob for PlatformWmsJob records:
 * create, single and batch delete, update, paged query, Excel export and lookup by id. Each
 * handler delegates to the injected PlatformWmsJobService and wraps its result in
 * ApiResponse.success, while the export streams a workbook to the servlet response. Endpoints that
 * declare Shiro's RequiresPermissions are gated by a business:platformwmsjob:* permission string.
 * The service reference is the only state.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformWmsJob;
import com.evlavik.service.business.PlatformWmsJobService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authz.annotation.RequiresPermissions;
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
 *
 *月台_WMS作业通知单行数据  前端控制器
 */
@Api(tags = "月台_WMS作业通知单行数据")
@RestController
@RequestMapping("/cloudService/business/platformWmsJob")
public class PlatformWmsJobCloudController extends BaseController {

    /**
     * Spring-injected service through which every endpoint reads and writes job rows.
     */
    @Autowired
    private PlatformWmsJobService platformWmsJobService;
    
    
    /**
     * Binds the JSON body to a PlatformWmsJob and returns the service's create result as the
     * payload.
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create" )
    @RequiresPermissions(value = "business:platformwmsjob:create")
    public ApiResponse create(@RequestBody PlatformWmsJob platformWmsJob){
        return ApiResponse.success(platformWmsJobService.create(platformWmsJob));
    }
    
    /**
     * Deletes by the path id and answers with an empty success response.
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}" )
    @RequiresPermissions(value = "business:platformwmsjob:delete")
    public ApiResponse deleteById(@PathVariable Integer id){
        platformWmsJobService.deleteById(id);
        return ApiResponse.success(null);
    }
    
    /**
     * Parses the comma-separated ids fully before calling the service, so "4,9" becomes [4, 9]. A
     * blank or non-numeric element throws NumberFormatException and nothing reaches
     * deleteByIdInBatch, while a trailing comma is dropped by split.
     */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch" )
    @RequiresPermissions(value = "business:platformwmsjob:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids){
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id:idArray){
            idList.add(Integer.valueOf(id));
        }
        platformWmsJobService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }
    
    /**
     * Sends the bound body to the service as-is and returns no data on success.
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById" )
    @RequiresPermissions(value = "business:platformwmsjob:update")
    public ApiResponse updateById(@RequestBody PlatformWmsJob platformWmsJob){
        platformWmsJobService.updateById(platformWmsJob);
        return ApiResponse.success(null);
    }
    
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page" )
    @RequiresPermissions(value = "business:platformwmsjob:query")
    public ApiResponse<PageData<PlatformWmsJob>> findPage(@RequestBody
            PageWrap<PlatformWmsJob> pageWrap){
        return ApiResponse.success(platformWmsJobService.findPage(pageWrap));
    }
    
    /**
     * Only the records of the page chosen by pageWrap are exported, and the sheet is written
     * straight to the response rather than returned.
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel" )
    @RequiresPermissions(value = "business:platformwmsjob:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformWmsJob> pageWrap, HttpServletResponse response){
        ExcelExporter
         .build(PlatformWmsJob.class)
         .export(platformWmsJobService.findPage(pageWrap).getRecords(), "月台_WMS作业通知单行数据", response);
    }

    /**
     * The path id is looked up with findByDetailId, so callers pass the id the service treats as a
     * detail id, and the result comes back typed as a PlatformWmsJob. Spring requires the
     * dm_user_token header and rejects a request without it before the method runs.
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}" )
    public ApiResponse<PlatformWmsJob> findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        return ApiResponse.success(platformWmsJobService.findByDetailId(id));
    }
}

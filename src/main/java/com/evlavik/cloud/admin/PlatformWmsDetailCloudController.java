/*
 * Exposes REST endpoints under /cloudService/business/platformWmsDetail that create, delete,
 * update, page through, export and look up PlatformWmsDetail records, plus a completion check for
 * a WMS job. Each handler passes its bound input straight to the injected PlatformWmsDetailService
 * and wraps what comes back in ApiResponse.success. The Excel export is the exception: it writes
 * to the servlet response instead. Shiro's RequiresPermissions gates each endpoint that declares
 * it, using a business:platformwmsdetail:* permission string. The controller holds no state
 * besides the service reference.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformWmsDetail;
import com.evlavik.service.business.PlatformWmsDetailService;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 *月台_WMS作业通知单明细  前端控制器
 */
@Api(tags = "月台_WMS作业通知单明细")
@RestController
@RequestMapping("/cloudService/business/platformWmsDetail")
public class PlatformWmsDetailCloudController extends BaseController {

    /**
     * Spring-injected service that does all the persistence and querying for these endpoints.
     */
    @Autowired
    private PlatformWmsDetailService platformWmsDetailService;
    
    
    /**
     * Binds the JSON body to a PlatformWmsDetail and returns whatever the service's create yields
     * as the response payload.
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create" )
    @RequiresPermissions(value = "business:platformwmsdetail:create")
    public ApiResponse create(@RequestBody PlatformWmsDetail platformWmsDetail){
        return ApiResponse.success(platformWmsDetailService.create(platformWmsDetail));
    }
    
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}" )
    @RequiresPermissions(value = "business:platformwmsdetail:delete")
    public ApiResponse deleteById(@PathVariable Integer id){
        platformWmsDetailService.deleteById(id);
        return ApiResponse.success(null);
    }
    
    /**
     * Accepts every id in one comma-separated query parameter, so ids=3,7,12 becomes the list [3,
     * 7, 12].
     */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch" )
    @RequiresPermissions(value = "business:platformwmsdetail:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids){
        // All elements are parsed before the service is called. A blank or non-numeric element, as
        // in "3,,7" or "3, 7", or an empty ids string, throws NumberFormatException, and no list
        // reaches the service. A trailing comma is harmless because split drops trailing empty
        // strings.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id:idArray){
            idList.add(Integer.valueOf(id));
        }
        platformWmsDetailService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }
    
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById" )
    @RequiresPermissions(value = "business:platformwmsdetail:update")
    public ApiResponse updateById(@RequestBody PlatformWmsDetail platformWmsDetail){
        // The body's fields go to the service unchanged, and a successful update returns no data.
        platformWmsDetailService.updateById(platformWmsDetail);
        return ApiResponse.success(null);
    }
    
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page" )
    @RequiresPermissions(value = "business:platformwmsdetail:query")
    public ApiResponse<PageData<PlatformWmsDetail>> findPage(@RequestBody
            PageWrap<PlatformWmsDetail> pageWrap){
        return ApiResponse.success(platformWmsDetailService.findPage(pageWrap));
    }
    
    /**
     * Exports only the records of the page that pageWrap selects, not every match. The workbook is
     * written directly to the HTTP response, which is why the method returns nothing.
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel" )
    @RequiresPermissions(value = "business:platformwmsdetail:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformWmsDetail> pageWrap, HttpServletResponse response){
        ExcelExporter
         .build(PlatformWmsDetail.class)
         .export(platformWmsDetailService.findPage(pageWrap).getRecords(), "月台_WMS作业通知单明细", response);
    }

    /**
     * Wraps the service's lookup result for the path id, whatever it returns, as the payload.
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}" )
    @RequiresPermissions(value = "business:platformwmsdetail:query")
    public ApiResponse findById(@PathVariable Integer id){
        return ApiResponse.success(platformWmsDetailService.findById(id));
    }

    /**
     * Returns the service's Boolean verdict for jobId. Because the request parameter is required
     * by default, Spring rejects a call without jobId before the service is reached.
     */
    @ApiOperation(value = "WSM任务是否完成")
    @GetMapping(value = "/checkWmsFinish" )
    public ApiResponse<Boolean> checkWmsFinish(@RequestParam  Integer jobId){
        return ApiResponse.success(platformWmsDetailService.checkWmsFinish(jobId));
    }
}

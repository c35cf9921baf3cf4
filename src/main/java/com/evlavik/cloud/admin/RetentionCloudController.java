/*
 * Exposes the endpoints for on-site personnel records under /cloudService/business/retention:
 * create, delete by ID or in batch, update, paged query, Excel export and lookup by ID. Each is
 * guarded by a business:retention permission string. Paging and export both call
 * RetentionService.findRetentionPage, so the exported sheet holds the same rows the page endpoint
 * returns for the same request body. The other handlers are thin pass-throughs to the service.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Retention;
import com.evlavik.service.business.RetentionService;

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
 * 在厂人员信息 表（滞留） 前端控制器
 * </p>
 */
@Api(tags = "在厂人员信息 表（滞留）")
@RestController
@RequestMapping("/cloudService/business/retention")
public class RetentionCloudController extends BaseController {

    /**
     * Injected by Spring; all retention persistence and querying goes through this service.
     */
    @Autowired
    private RetentionService retentionService;

    /**
     * PreventRepeat blocks duplicate submissions; the service's create result is returned as the
     * payload.
     */
    @PreventRepeat
    @ApiOperation(value ="新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:retention:create")
    public ApiResponse create(@RequestBody Retention retention, @RequestHeader("dm_user_token") String token){
        return ApiResponse.success(retentionService.create(retention));
    }

    @ApiOperation(value ="根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:retention:delete")
    public  ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        retentionService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:retention:delete")
    public  ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token){
        // For ids "2,5,8" the service gets [2, 5, 8]. An empty string, a gap like "2,,5" or a
        // padded entry such as " 5" makes Integer.valueOf throw, so nothing is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        retentionService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:retention:update")
    public ApiResponse updateById(@RequestBody Retention retention,@RequestHeader("dm_user_token") String token){
        // The body goes to the service unchanged; the response carries no data.
        retentionService.updateById(retention);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:retention:query")
    public ApiResponse<PageData<Retention>> findPage(@RequestBody PageWrap<Retention> pageWrap,@RequestHeader("dm_user_token") String token) {
        // This uses findRetentionPage rather than a generic findPage. The PageWrap body supplies
        // both the page settings and the Retention filter.
        return ApiResponse.success(retentionService.findRetentionPage(pageWrap));
    }

    @ApiOperation(value ="导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:retention:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Retention> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
        // Only the rows of the requested page are written, with columns from the Retention model,
        // under the given sheet title straight into the servlet response.
        ExcelExporter.build(Retention.class)
                .export(retentionService.findRetentionPage(pageWrap).getRecords(), "实时在场人员", response);
    }

    @ApiOperation(value ="根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:retention:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        // The path ID is passed to the service, and its result is returned wrapped as a success.
        return ApiResponse.success(retentionService.findById(id));
    }

}

/*
 * Exposes the visitor answer-record endpoints under /cloudService/business/problemLog: create,
 * delete by ID or in batch, update, paged query, Excel export and lookup by ID. Each handler only
 * adapts the request and hands the work to ProblemLogService. Results are wrapped in
 * ApiResponse.success, and success(null) is sent when the service call returns nothing. The
 * dm_user_token header is declared as required on every handler, so Spring rejects a request that
 * lacks it.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.ProblemLog;
import com.evlavik.dao.business.vo.ProblemLogVo;
import com.evlavik.service.business.ProblemLogService;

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
 * 访客答题记录表 前端控制器
 * </p>
 */
@Api(tags = "访客答题记录表")
@RestController
@RequestMapping("/cloudService/business/problemLog")
public class ProblemLogCloudController  extends BaseController {

    /**
     * Injected by Spring and the only collaborator here, so all storage and query rules sit behind
     * this service.
     */
    @Autowired
    private ProblemLogService problemLogService;

    /**
     * PreventRepeat guards against duplicate submissions; unlike the other handlers here it
     * carries no CloudRequiredPermission, and whatever the service's create returns is sent back
     * as the payload.
     */
    @PreventRepeat
    @ApiOperation(value ="新建")
    @PostMapping(value = "/create")
    public ApiResponse create(@RequestBody ProblemLog problemLog,@RequestHeader("dm_user_token") String token){
        return ApiResponse.success(problemLogService.create(problemLog));
    }

    @ApiOperation(value ="根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:problemlog:delete")
    public  ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        problemLogService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:problemlog:delete")
    public  ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token){
        // ids is a comma list: "3,7,12" becomes [3, 7, 12]. String.split drops trailing empties,
        // so "3,7," also works. An empty string, an inner gap such as "3,,7" or a space before a
        // number makes Integer.valueOf throw NumberFormatException.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        // All IDs go to the service in one call, so a parse failure in the loop above means the
        // service is never reached.
        problemLogService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:problemlog:update")
    public ApiResponse updateById(@RequestBody ProblemLog problemLog,@RequestHeader("dm_user_token") String token){
        problemLogService.updateById(problemLog);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:problemlog:query")
    public ApiResponse<PageData<ProblemLog>> findPage(@RequestBody PageWrap<ProblemLog> pageWrap,@RequestHeader("dm_user_token") String token) {
        // The PageWrap body carries the paging settings plus a ProblemLog used as the filter, and
        // the service's PageData is returned unchanged.
        return ApiResponse.success(problemLogService.findPage(pageWrap));
    }

    @ApiOperation(value ="导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:problemlog:exportExcel")
    public void exportExcel(@RequestBody PageWrap<ProblemLog> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
        // Rows come from findPageExcel rather than findPage and are laid out by the ProblemLogVo
        // columns. They are written straight into the servlet response under the given sheet
        // title, which is why the method returns void.
        ExcelExporter.build(ProblemLogVo.class)
                .export(problemLogService.findPageExcel(pageWrap), "访客答题记录表", response);
    }

    @ApiOperation(value ="根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:problemlog:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        // The ID comes from the URL path; whatever findById returns, including null, is wrapped as
        // a success.
        return ApiResponse.success(problemLogService.findById(id));
    }
}

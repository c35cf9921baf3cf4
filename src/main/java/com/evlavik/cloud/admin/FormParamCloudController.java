/*
 * Exposes create, delete, update, paged query, Excel export and lookup-by-id endpoints for
 * FormParam records, and each handler delegates straight to FormParamService. Every handler
 * requires the dm_user_token header and a CloudRequiredPermission code, but none of them reads the
 * token or changes the incoming data, so any filtering or validation happens in the service. The
 * controller holds no state besides the injected service, so calls need no particular order.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.FormParam;
import com.evlavik.service.business.FormParamService;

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
 * 表单配置信息表
 *
 */
@Api(tags = "表单配置信息表")
@RestController
@RequestMapping("/cloudService/business/formParam")
public class FormParamCloudController  extends BaseController {
    @Autowired
    private FormParamService formParamService;


    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:formparam:create")
    public ApiResponse create(@RequestBody FormParam formParam, @RequestHeader("dm_user_token") String token){
        return ApiResponse.success(formParamService.create(formParam));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:formparam:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        formParamService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * The inherited getIdList turns the ids request parameter into an ID list, which goes to the
     * service in one batch call. Delete and batch delete share the same permission code.
     */
    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:formparam:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token){
        formParamService.deleteByIdInBatch(getIdList(ids));
        return ApiResponse.success(null);
    }

    /**
     * Returns a success response with a null payload, so callers get no updated record back and
     * must query by ID if they need it.
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:formparam:update")
    public ApiResponse updateById(@RequestBody FormParam formParam,@RequestHeader("dm_user_token") String token){
        formParamService.updateById(formParam);
        return ApiResponse.success(null);
    }


    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:formparam:query")
    public ApiResponse<PageData<FormParam>> findPage(@RequestBody PageWrap<FormParam> pageWrap,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(formParamService.findPage(pageWrap));
    }

    /**
     * Reuses the paged query, so the sheet holds only getRecords of the page described by
     * pageWrap, not every matching row. ExcelExporter writes to the response stream, and the
     * method itself returns nothing.
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:formparam:exportExcel")
    public void exportExcel(@RequestBody PageWrap<FormParam> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token){
        ExcelExporter
                .build(FormParam.class)
                .export(formParamService.findPage(pageWrap).getRecords(),"表单配置信息表",response);
    }


    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:formparam:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(formParamService.findById(id));
    }

}

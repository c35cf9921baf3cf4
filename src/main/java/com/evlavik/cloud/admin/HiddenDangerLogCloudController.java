/*
 * Provides create, delete, update, paged and unpaged query, Excel export and lookup-by-id
 * endpoints for HiddenDangerLog entries. Each handler forwards its request body or path value
 * directly to HiddenDangerLogService. All handlers demand the dm_user_token header and a
 * CloudRequiredPermission code, yet none resolves the caller from the token, so the service gets
 * exactly what the client sent. The injected service is the only field, and no state carries over
 * between calls.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.HiddenDangerLog;
import com.evlavik.service.business.HiddenDangerLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 * 理賠操作历史表
 *
 */
@Api(tags = "理賠操作历史表")
@RestController
@RequestMapping("/cloudService/business/hiddenDangerLog")
public class HiddenDangerLogCloudController  extends BaseController {
    @Autowired
    private HiddenDangerLogService hiddenDangerLogService;


    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:hiddendangerlog:create")
    public ApiResponse create(@RequestBody HiddenDangerLog hiddenDangerLog,@RequestHeader("dm_user_token") String token){
        return ApiResponse.success(hiddenDangerLogService.create(hiddenDangerLog));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:hiddendangerlog:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        hiddenDangerLogService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * The inherited getIdList converts the ids parameter into the list handed to a single batch
     * delete. It shares the delete permission with deleteById.
     */
    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:hiddendangerlog:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token){
        hiddenDangerLogService.deleteByIdInBatch(getIdList(ids));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:hiddendangerlog:update")
    public ApiResponse updateById(@RequestBody HiddenDangerLog hiddenDangerLog,@RequestHeader("dm_user_token") String token){
        hiddenDangerLogService.updateById(hiddenDangerLog);
        return ApiResponse.success(null);
    }


    /**
     * findPage and findList share the query permission. findPage takes a PageWrap and returns
     * PageData, while findList below takes a bare HiddenDangerLog as the filter and returns every
     * match as a plain list.
     */
    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:hiddendangerlog:query")
    public ApiResponse<PageData<HiddenDangerLog>> findPage(@RequestBody PageWrap<HiddenDangerLog> pageWrap,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(hiddenDangerLogService.findPage(pageWrap));
    }

    @ApiOperation(value = "列表查询")
    @PostMapping("/findList")
    @CloudRequiredPermission("business:hiddendangerlog:query")
    public ApiResponse<List<HiddenDangerLog>> findList(@RequestBody HiddenDangerLog hiddenDangerLog,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(hiddenDangerLogService.findList(hiddenDangerLog));
    }

    /**
     * The export calls findPage with the same pageWrap, so only that page's records reach the
     * sheet, which is written straight to the servlet response.
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:hiddendangerlog:exportExcel")
    public void exportExcel(@RequestBody PageWrap<HiddenDangerLog> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token){
        ExcelExporter
                .build(HiddenDangerLog.class)
                .export(hiddenDangerLogService.findPage(pageWrap).getRecords(),"理賠操作历史表",response);
    }


    /**
     * The payload is whatever the service's findById yields for the path ID, wrapped without a
     * declared generic type.
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:hiddendangerlog:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(hiddenDangerLogService.findById(id));
    }

}

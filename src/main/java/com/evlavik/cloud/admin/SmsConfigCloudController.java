/*
 * Exposes administrative HTTP endpoints for SMS business configuration records (SmsConfig) under
 * /cloudService/business/smsConfig. Each handler checks a permission key through
 * CloudRequiredPermission and hands the work to SmsConfigService. Apart from Excel export, every
 * handler wraps the service result, or null, in ApiResponse.success. The batch endpoints first
 * turn a comma-separated id string into a list of Integers. Export reuses the paging query and
 * streams the result into the servlet response.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.SmsConfig;
import com.evlavik.service.business.SmsConfigService;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 短信业务配置 前端控制器
 * </p>
 */
@Api(tags = "短信业务配置")
@RestController
@RequestMapping("/cloudService/business/smsConfig")
public class SmsConfigCloudController  extends BaseController {

    /**
     * The only collaborator; the controller keeps no state of its own, so each request goes
     * straight to this service.
     */
    @Autowired
    private SmsConfigService smsConfigService;

    @PreventRepeat
    @ApiOperation(value ="新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:smsconfig:create")
    public ApiResponse create(@RequestBody SmsConfig smsConfig){
        // The response body carries whatever create returns, unchanged.
        return ApiResponse.success(smsConfigService.create(smsConfig));
    }

    @ApiOperation(value ="根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:smsconfig:delete")
    public  ApiResponse deleteById(@PathVariable Integer id){
        smsConfigService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:smsconfig:delete")
    public  ApiResponse deleteByIdInBatch(@RequestParam String ids){
        // Parses ids such as "3,7,12" into [3, 7, 12]. Integer.valueOf does not trim, so " 7" or
        // an inner empty piece like "3,,7" throws NumberFormatException before the service is
        // called. An empty ids string also throws.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        smsConfigService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="批量禁启用")
    @GetMapping(value = "/updateStatus/batch")
    @CloudRequiredPermission("business:smsconfig:update")
    public  ApiResponse updateStatusBatch(@RequestParam String ids,@RequestParam Integer status){
        // Uses the same parsing as batch delete. The single status value is applied unchanged to
        // every parsed id.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        smsConfigService.updateStatusByIdInBatch(idList,status);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:smsconfig:update")
    public ApiResponse updateById(@RequestBody SmsConfig smsConfig){
        // Always answers with a null body, so callers must re-query to see the stored record.
        smsConfigService.updateById(smsConfig);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:smsconfig:query")
    public ApiResponse<PageData<SmsConfig>> findPage(@RequestBody PageWrap<SmsConfig> pageWrap) {
        return ApiResponse.success(smsConfigService.findPage(pageWrap));
    }

    @ApiOperation(value ="导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:smsconfig:exportExcel")
    public void exportExcel(@RequestBody PageWrap<SmsConfig> pageWrap, HttpServletResponse response) {
        // Goes through findPage, so only the records of the requested page are exported, not every
        // match. The file is written directly to the response, which is why the method returns
        // void.
        ExcelExporter.build(SmsConfig.class)
                .export(smsConfigService.findPage(pageWrap).getRecords(), "短信业务配置", response);
    }

    @ApiOperation(value ="根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:smsconfig:query")
    public ApiResponse findById(@PathVariable Integer id){
        return ApiResponse.success(smsConfigService.findById(id));
    }
}

/*
 * Exposes HTTP endpoints to create, delete (one or many), update, page through, export to Excel
 * and look up by ID the YwQuickModel records. Each endpoint requires a Shiro permission and hands
 * the work to YwQuickModelService. Results come back wrapped in ApiResponse.success, except the
 * export, which writes straight to the servlet response.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwQuickModel;
import com.evlavik.service.business.YwQuickModelService;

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
 * 工作台 - 快捷模块接口
 */
@Api(tags={"工作台 - 快捷模块"})
@RestController
@RequestMapping("/cloudService/business/ywQuickModel")
public class YwQuickModelCloudController extends BaseController {

    // Injected service that every endpoint calls; the controller keeps no other state.
    @Autowired
    private YwQuickModelService ywQuickModelService;

    /**
    * 新建
    */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @RequiresPermissions("business:ywquickmodel:create")
    public ApiResponse create(@RequestBody YwQuickModel ywQuickModel) {
        // The service's return value from create becomes the response payload as it is.
        return ApiResponse.success(ywQuickModelService.create(ywQuickModel));
    }

    /**
    * 根据ID删除
    */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @RequiresPermissions("business:ywquickmodel:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        ywQuickModelService.deleteById(id);

    // Succeeds with a null payload, whether or not a row with that ID existed.
    return ApiResponse.success(null);
    }

    /**
    * 批量删除
    */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @RequiresPermissions("business:ywquickmodel:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // For example, "3,7,12" becomes [3, 7, 12]; a part like "" (from "3,,7") or " 7" makes
        // Integer.valueOf throw NumberFormatException before anything is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for(String id : idArray){
        idList.add(Integer.valueOf(id));
        }
        // The whole ID list goes to the service in a single call.
        ywQuickModelService.deleteByIdInBatch(idList);

    return ApiResponse.success(null);
    }
    /**
     * 根据ID修改
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @RequiresPermissions("business:ywquickmodel:update")
    public ApiResponse updateById(@RequestBody YwQuickModel ywQuickModel) {
        ywQuickModelService.updateById(ywQuickModel);
    // Returns a null payload, so callers must re-query to see the updated record.
    return ApiResponse.success(null);
    }

    /**
    * 分页查询
    */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @RequiresPermissions("business:ywquickmodel:query")
    public ApiResponse<PageData<YwQuickModel>> findPage(@RequestBody PageWrap<YwQuickModel> pageWrap) {
    // Paging and filter criteria come from the request body and are passed through unchanged.
    return ApiResponse.success(ywQuickModelService.findPage(pageWrap));
    }

    /**
    * 导出Excel
    */
    @SuppressWarnings("unchecked")
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @RequiresPermissions("business:ywquickmodel:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwQuickModel> pageWrap, HttpServletResponse response) {
        // Only the records of the requested page are exported, not every matching row.
        ExcelExporter.build(YwQuickModel.class).export(ywQuickModelService.findPage(pageWrap).getRecords(),"工作台 - 快捷模块",response);
    }

    /**
    * 根据ID查询
    */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @RequiresPermissions("business:ywquickmodel:query")
    public ApiResponse findById(@PathVariable Integer id) {
    // Whatever the service returns for the ID, including for an unknown one, becomes the payload.
    return ApiResponse.success(ywQuickModelService.findById(id));
    }

}

/*
 * Exposes admin CRUD endpoints for WeChat official-account notice configurations. Each handler
 * passes its work to WxNoticeConfigService and wraps the result in ApiResponse.
 * @CloudRequiredPermission puts every endpoint behind a permission key, and create also carries
 * @PreventRepeat. The batch endpoints take a comma-separated id string, turn it into a list of
 * Integers here, and then pass that list to the service.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.WxNoticeConfig;
import com.evlavik.service.business.WxNoticeConfigService;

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
 * 业务管理 - 微信公众号通知配置
 */
@Api(tags = "微信公众号通知配置")
@RestController
@RequestMapping("/cloudService/business/wxNoticeConfig")
public class WxNoticeConfigController extends BaseController {

    /**
     * This service is the only data access this controller uses.
     */
    @Autowired
    private WxNoticeConfigService wxNoticeConfigService;

    /***
     * 新建
     * @param wxNoticeConfig
     * @return
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission(value = "business:wxnoticeconfig:create")
    public ApiResponse create(@RequestBody WxNoticeConfig wxNoticeConfig) {
        // The response carries whatever the service's create returns.
        return ApiResponse.success(wxNoticeConfigService.create(wxNoticeConfig));
    }

    /***
     * 根据ID删除
     * @param id
     * @return
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission(value = "business:wxnoticeconfig:delete")
    public ApiResponse deleteById(@PathVariable Integer id){
        // This returns success with no data once the service call returns without throwing.
        wxNoticeConfigService.deleteById(id);
        return ApiResponse.success(null);
    }

    /***
     * 根据ID批量删除
     * @param ids
     * @return
     */
    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission(value = "business:wxnoticeconfig:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids){
        // Example: "3,7" becomes ["3","7"] and then [3,7]. String.split drops trailing empty
        // strings, so "3,7," gives the same result. "3,,7" leaves an empty string in the middle,
        // and Integer.valueOf then throws.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            // Any part that is not a number, including spaces such as "3, 7", throws
            // NumberFormatException before anything is deleted. Duplicate ids are kept.
            idList.add(Integer.valueOf(id));
        }
        // This is reached only when every id parsed.
        wxNoticeConfigService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    /***
     * 根据ID修改
     * @param wxNoticeConfig
     * @return
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission(value = "business:wxnoticeconfig:update")
    public ApiResponse updateById(@RequestBody WxNoticeConfig wxNoticeConfig){
        // The whole request body goes to the service unchanged, so which fields it writes is up to
        // the service.
        wxNoticeConfigService.updateById(wxNoticeConfig);
        return ApiResponse.success(null);
    }

    /***
     * 微信公众号通知配置分页查询
     * @param pageWrap
     * @return
     */
    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission(value = "business:wxnoticeconfig:query")
    public ApiResponse<PageData<WxNoticeConfig>> findPage(@RequestBody PageWrap<WxNoticeConfig> pageWrap){
        // The PageWrap holds both the paging settings and the filter model.
        return ApiResponse.success(wxNoticeConfigService.findPage(pageWrap));
    }

    /***
     * 导出Excel
     * @param pageWrap
     * @param response
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission(value = "business:wxnoticeconfig:exportExcel")
    public void exportExcel(@RequestBody PageWrap<WxNoticeConfig> pageWrap, HttpServletResponse response) {
        // This exports the same page findPage returns, so only the records of the requested page
        // end up in the spreadsheet, not every match.
        ExcelExporter.build(WxNoticeConfig.class)
                .export(wxNoticeConfigService.findPage(pageWrap).getRecords(), "微信公众号通知配置", response);
    }

    /***
     * 根据ID查询
     * @param id
     * @return
     */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission(value = "business:wxnoticeconfig:query")
    public ApiResponse findById(@PathVariable Integer id) {
        // The service result is wrapped unchanged.
        return ApiResponse.success(wxNoticeConfigService.findById(id));
    }


    /***
     * 根据ID批量禁启用
     * @param ids
     * @param status
     * @return
     */
    @ApiOperation(value = "批量禁启用")
    @GetMapping("/updateStatus/batch")
    @CloudRequiredPermission(value = "business:wxnoticeconfig:update")
    public ApiResponse updateStatusBatch(@RequestParam String ids , @RequestParam Integer status){
        // Parses ids the same way as deleteByIdInBatch, so a malformed id aborts before any status
        // changes.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // The same status value is applied to every listed id, and the status is passed on without
        // checking its range.
        wxNoticeConfigService.updateStatusByIdInBatch(idList , status) ;
        return ApiResponse.success(null);
    }



}

/*
 * REST endpoints under /cloudService/business/ywContractDetail that forward YwContractDetail
 * records to YwContractDetailService and wrap results in ApiResponse.success. Every handler needs
 * the dm_user_token header. Create, update, both deletes, paging and export resolve it with the
 * inherited getLoginUser so the service knows the caller, while findById only requires it. Export
 * reuses the paged query and writes to the servlet response rather than returning JSON.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwContractDetail;
import com.evlavik.service.business.YwContractDetailService;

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
 * 运维合同条款信息表
 */
@Api(tags = "运维合同条款信息表")
@RestController
@RequestMapping("/cloudService/business/ywContractDetail")
public class YwContractDetailCloudController extends BaseController {

    @Autowired
    private YwContractDetailService ywContractDetailService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywcontractdetail:create")
    public ApiResponse create(@RequestBody YwContractDetail ywContractDetail,@RequestHeader("dm_user_token") String token) {
        // The login user is set on the body before the service's create runs, and its return value
        // is passed back as the payload.
        ywContractDetail.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractDetailService.create(ywContractDetail));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywcontractdetail:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // Only the id arrives, so the caller goes to the service as a second argument. Success
        // with null data means the service returned without throwing.
        ywContractDetailService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:ywcontractdetail:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
        // "4,9" becomes [4, 9], and split ignores a trailing comma. Any blank, spaced or
        // non-numeric piece throws NumberFormatException before deleteByIdInBatch is reached, so
        // none of the ids are deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywContractDetailService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywcontractdetail:update")
    public ApiResponse updateById(@RequestBody YwContractDetail ywContractDetail,@RequestHeader("dm_user_token") String token) {
        ywContractDetail.setLoginUserInfo(getLoginUser(token));
        // The update returns nothing to the client, so the payload is null on success.
        ywContractDetailService.updateById(ywContractDetail);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywcontractdetail:query")
    public ApiResponse<PageData<YwContractDetail>> findPage(@RequestBody PageWrap<YwContractDetail> pageWrap,@RequestHeader("dm_user_token") String token) {
        // The body must carry a model, because getModel() is called without a check. The caller is
        // attached to that model for the paged query.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractDetailService.findPage(pageWrap));
    }

        @ApiOperation("导出Excel")
        @PostMapping("/exportExcel")
        @CloudRequiredPermission("business:ywcontractdetail:exportExcel")
        public void exportExcel(@RequestBody PageWrap<YwContractDetail> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
            // Only the records of the page selected by this PageWrap are exported. The exporter
            // writes directly into the response, so the method returns void.
            pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
            ExcelExporter.build(YwContractDetail.class).export(ywContractDetailService.findPage(pageWrap).getRecords(), "运维合同条款信息表", response);
        }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywcontractdetail:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The token header is required by the mapping but not read. The record is returned as the
        // service finds it.
        return ApiResponse.success(ywContractDetailService.findById(id));
    }




}

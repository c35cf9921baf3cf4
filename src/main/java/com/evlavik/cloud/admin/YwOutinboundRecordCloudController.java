/*
 * Exposes HTTP endpoints under /cloudService/business/ywOutinboundRecord that create, delete,
 * update, page, export and fetch YwOutinboundRecord rows, each tagged with a
 * business:ywoutinboundrecord permission string. Each handler passes the request body, path id or
 * id list straight to the injected YwOutinboundRecordService. It wraps the result in
 * ApiResponse.success, except the export, which streams an Excel sheet to the servlet response.
 * Every mapping declares the dm_user_token header, so Spring rejects a request without it, but the
 * service calls receive only the body, id or ids.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwOutinboundRecord;
import com.evlavik.service.business.YwOutinboundRecordService;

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
 * 运维出入库信息明细表 控制类
 */
@Api(tags = "运维出入库信息明细表")
@RestController
@RequestMapping("/cloudService/business/ywOutinboundRecord")
public class YwOutinboundRecordCloudController extends BaseController {

    @Autowired
    private YwOutinboundRecordService ywOutinboundRecordService;

    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission(value = "business:ywoutinboundrecord:create")
    public ApiResponse create(@RequestBody YwOutinboundRecord ywOutinboundRecord, @RequestHeader("dm_user_token") String token) {
        // The entity goes to the service exactly as deserialized from the body, and the service's
        // create result becomes the response payload.
        return ApiResponse.success(ywOutinboundRecordService.create(ywOutinboundRecord));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission(value = "business:ywoutinboundrecord:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        ywOutinboundRecordService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission(value = "business:ywoutinboundrecord:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // ids is a comma-separated list, so "3,7" gives [3, 7]. A blank or non-numeric entry, such
        // as the empty middle of "3,,7", makes Integer.valueOf throw NumberFormatException before
        // any delete runs. A trailing comma is dropped by split.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywOutinboundRecordService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission(value = "business:ywoutinboundrecord:update")
    public ApiResponse updateById(@RequestBody YwOutinboundRecord ywOutinboundRecord, @RequestHeader("dm_user_token") String token) {
        // updateById's outcome is not returned; once the service call finishes without throwing,
        // the caller gets success with a null payload.
        ywOutinboundRecordService.updateById(ywOutinboundRecord);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission(value = "business:ywoutinboundrecord:query")
    public ApiResponse<PageData<YwOutinboundRecord>> findPage(@RequestBody PageWrap<YwOutinboundRecord> pageWrap, @RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(ywOutinboundRecordService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission(value = "business:ywoutinboundrecord:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwOutinboundRecord> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Exports the records of one findPage call made with the same wrapper the /page endpoint
        // takes, so the request's paging values bound the rows written under the given sheet
        // title.
        ExcelExporter.build(YwOutinboundRecord.class)
            .export(ywOutinboundRecordService.findPage(pageWrap).getRecords(), "运维出入库信息明细表", response);
    }

    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission(value = "business:ywoutinboundrecord:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(ywOutinboundRecordService.findById(id));
    }

}

/*
 * Serves REST endpoints under /cloudService/business/ywDeviceRecord that create, delete, update,
 * page, export and fetch YwDeviceRecord entries through YwDeviceRecordService. Each handler
 * requires the dm_user_token header. Writes, paging and export first resolve it with the inherited
 * getLoginUser and either set the result on the entity or pass it beside the ids. Responses are
 * wrapped with ApiResponse.success, null when the service gives back nothing, except the export,
 * which streams a spreadsheet into the servlet response.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwDeviceRecord;
import com.evlavik.service.business.YwDeviceRecordService;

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
 * 运维设备运维记录表Cloud
 *
 */
@Api(tags = "运维设备运维记录表")
@RestController
@RequestMapping("/cloudService/business/ywDeviceRecord")
public class YwDeviceRecordCloudController extends BaseController {

    /**
     * Spring-injected service that performs all persistence and querying for these endpoints.
     */
    @Autowired
    private YwDeviceRecordService ywDeviceRecordService;

    /**
     * 新建
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission(value = "business:ywdevicerecord:create")
    public ApiResponse create(@RequestBody YwDeviceRecord ywDeviceRecord, @RequestHeader("dm_user_token") String token){
        // Sets the login user before create so the service gets it with the record; the service's
        // return value is the payload.
        ywDeviceRecord.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywDeviceRecordService.create(ywDeviceRecord));
    }

    /**
     * 根据ID删除
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission(value = "business:ywdevicerecord:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // The id and the resolved login user go to deleteById together, since there is no body to
        // carry the user.
        ywDeviceRecordService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission(value = "business:ywdevicerecord:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token){
        // Parses the comma-separated ids, e.g. "10,11" gives [10, 11]. An empty string or a part
        // like " 11" throws NumberFormatException, so no record is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for(String id:idArray){
            idList.add(Integer.valueOf(id));
        }
        // One call deletes the whole list with the login user attached.
        ywDeviceRecordService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 根据ID修改
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission(value = "business:ywdevicerecord:update")
    public ApiResponse updateById(@RequestBody YwDeviceRecord ywDeviceRecord, @RequestHeader("dm_user_token") String token){
        // Login info goes onto the record before the update call; the response has no payload.
        ywDeviceRecord.setLoginUserInfo(getLoginUser(token));
        ywDeviceRecordService.updateById(ywDeviceRecord);
        return ApiResponse.success(null);
    }

    /**
     * 分页查询
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission(value = "business:ywdevicerecord:query")
    public ApiResponse<PageData<YwDeviceRecord>> findPage(@RequestBody PageWrap<YwDeviceRecord> pageWrap, @RequestHeader("dm_user_token") String token){
        // The body's model must be present, because the login user is set on it before the page is
        // queried.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywDeviceRecordService.findPage(pageWrap));
    }

    /**
     * 导出Excel
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission(value = "business:ywdevicerecord:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwDeviceRecord> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Mirrors findPage's preparation, so the exported rows follow the same filters and paging.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        // Writes only the records of the requested page into a sheet named after the table,
        // directly into the response.
        ExcelExporter.build(YwDeviceRecord.class)
            .export(ywDeviceRecordService.findPage(pageWrap).getRecords(), "运维设备运维记录表", response);
    }

    /**
     * 根据ID查询
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission(value = "business:ywdevicerecord:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // Returns the getDetail result for the id as the payload.
        return ApiResponse.success(ywDeviceRecordService.getDetail(id));
    }

}

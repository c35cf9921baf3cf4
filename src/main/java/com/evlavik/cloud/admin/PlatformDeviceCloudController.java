/*
 * Exposes create, delete, update, paging, Excel export and single lookup over HTTP for
 * PlatformDevice records under /cloudService/business/platformDevice, each endpoint tied to a
 * CloudRequiredPermission code. Each method delegates to PlatformDeviceService and wraps the
 * outcome in ApiResponse. Create and both delete endpoints bind no header. Update, page, export
 * and lookup require the dm_user_token header, so Spring rejects a request without it before those
 * methods run.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformDevice;
import com.evlavik.service.business.PlatformDeviceService;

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

@Api(tags = "月台_关联监控点LED和广播信息表")
@RestController
@RequestMapping("/cloudService/business/platformDevice")
public class PlatformDeviceCloudController extends BaseController {
    @Autowired
    private PlatformDeviceService platformDeviceService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:platformdevice:create")
    public ApiResponse create(@RequestBody PlatformDevice platformDevice) {
        return ApiResponse.success(platformDeviceService.create(platformDevice));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:platformdevice:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        platformDeviceService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:platformdevice:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // Parses the comma-separated ids, for example "5,9" into [5, 9]. A trailing comma is
        // dropped by String.split and does no harm. An empty inner piece such as "5,,9", a space,
        // or non-numeric text makes Integer.valueOf throw NumberFormatException, so the service is
        // never called and nothing is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        // All parsed ids reach the service together in one batch call.
        platformDeviceService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }


    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:platformdevice:update")
    public ApiResponse updateById(@RequestBody PlatformDevice platformDevice,@RequestHeader(value = "dm_user_token")String token) {
        // The token is bound but not resolved, and unlike PlatformCloudController.updateById no
        // login user is set on the entity; the body reaches the service exactly as posted.
        platformDeviceService.updateById(platformDevice);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:platformdevice:query")
    public ApiResponse<PageData<PlatformDevice>> findPage(@RequestBody PageWrap<PlatformDevice> pageWrap,@RequestHeader(value = "dm_user_token")String token) {
        return ApiResponse.success(platformDeviceService.findPage(pageWrap));
    }

    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:platformdevice:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformDevice> pageWrap, HttpServletResponse response,@RequestHeader(value = "dm_user_token")String token) {
        // Exports only the page selected by pageWrap, because the rows come from the getRecords
        // list of a single findPage call. The page size therefore caps the row count in the file.
        ExcelExporter
                .build(PlatformDevice.class)
                .export(platformDeviceService.findPage(pageWrap).getRecords(), "月台_关联监控点LED和广播信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:platformdevice:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader(value = "dm_user_token")String token) {
        // The path id goes to the service unchanged, and the service's result is returned as the
        // response data.
        return ApiResponse.success(platformDeviceService.findById(id));
    }
}

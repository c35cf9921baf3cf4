/*
 * Exposes create, delete, update, paging, Excel export and single lookup over HTTP for
 * PlatformBroadcastLog records under /cloudService/business/platformBroadcastLog, each endpoint
 * tied to a CloudRequiredPermission code. Every method hands its input straight to
 * PlatformBroadcastLogService and wraps the result in ApiResponse. No endpoint binds a user token,
 * and the controller keeps no state besides the injected service. The mutating endpoints return
 * success(null), so a caller learns of a failure only through an exception from the service or
 * from parameter conversion.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.PlatformBroadcastLog;
import com.evlavik.service.business.PlatformBroadcastLogService;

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

@Api(tags = "月台_LED和广播提醒下发记录")
@RestController
@RequestMapping("/cloudService/business/platformBroadcastLog")
public class PlatformBroadcastLogCloudController extends BaseController {
    @Autowired
    private PlatformBroadcastLogService platformBroadcastLogService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:platformbroadcastlog:create")
    public ApiResponse create(@RequestBody PlatformBroadcastLog platformBroadcastLog) {
        return ApiResponse.success(platformBroadcastLogService.create(platformBroadcastLog));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:platformbroadcastlog:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        platformBroadcastLogService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:platformbroadcastlog:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // Splits the comma-separated ids and parses each one, so "3,7,12" becomes [3, 7, 12].
        // String.split drops trailing empty pieces, so "3,7," still yields [3, 7]. An empty
        // leading or middle piece such as "3,,7", a padded piece such as "3, 7", or any
        // non-numeric text makes Integer.valueOf throw NumberFormatException. In that case the
        // exception comes before the service call, so no id in the request is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        // The whole list goes to the service in a single call rather than one delete per id.
        platformBroadcastLogService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }


    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:platformbroadcastlog:update")
    public ApiResponse updateById(@RequestBody PlatformBroadcastLog platformBroadcastLog) {
        platformBroadcastLogService.updateById(platformBroadcastLog);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:platformbroadcastlog:query")
    public ApiResponse<PageData<PlatformBroadcastLog>> findPage(@RequestBody PageWrap<PlatformBroadcastLog> pageWrap) {
        return ApiResponse.success(platformBroadcastLogService.findPage(pageWrap));
    }

    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:platformbroadcastlog:exportExcel")
    public void exportExcel(@RequestBody PageWrap<PlatformBroadcastLog> pageWrap, HttpServletResponse response) {
        // Runs the same findPage query as /page and writes only that page's getRecords list to the
        // response under the given title. The page size in pageWrap therefore bounds how many rows
        // the file contains; rows beyond the requested page are not exported.
        ExcelExporter
                .build(PlatformBroadcastLog.class)
                .export(platformBroadcastLogService.findPage(pageWrap).getRecords(), "月台_LED和广播提醒下发记录", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:platformbroadcastlog:query")
    public ApiResponse findById(@PathVariable Integer id) {
        // The path id is passed through unchanged, and whatever the service returns becomes the
        // response data.
        return ApiResponse.success(platformBroadcastLogService.findById(id));
    }
}

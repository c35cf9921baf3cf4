/*
 * Exposes REST endpoints for access-control event records under /business/deviceEvent, each
 * guarded by a Shiro permission and delegating to DeviceEventService. Reads come in two shapes:
 * paging returns DeviceEventDTO objects, while the Excel export runs a separate service query
 * whose rows follow the DeviceEventVo layout. Writes take the DeviceEvent entity directly from the
 * JSON body.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.DeviceEventDTO;
import com.evlavik.dao.business.model.DeviceEvent;
import com.evlavik.dao.system.vo.DeviceEventVo;
import com.evlavik.service.business.DeviceEventService;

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
 * <门禁事件推送记录表> 前端控制器
 *
 */
@Api(tags = "门禁事件推送记录表")
@RestController
@RequestMapping("/business/deviceEvent")
public class DeviceEventController extends BaseController {

    /**
     * Injected by Spring; every handler in this controller calls into it.
     */
    @Autowired
    private DeviceEventService deviceEventService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:deviceevent:create")
    public ApiResponse create(@RequestBody DeviceEvent deviceEvent){
        return ApiResponse.success(deviceEventService.create(deviceEvent));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:deviceevent:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        deviceEventService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:deviceevent:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // "4,9" becomes [4, 9]; any piece that is not an integer, including an empty one, throws
        // NumberFormatException, so nothing is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        deviceEventService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:deviceevent:update")
    public ApiResponse updateById(@RequestBody DeviceEvent deviceEvent){
        deviceEventService.updateById(deviceEvent);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:deviceevent:query")
    public ApiResponse<PageData<DeviceEventDTO>> findPage(@RequestBody PageWrap<DeviceEvent> pageWrap){
        // The filter is typed on the DeviceEvent entity, but the page the service returns holds
        // DeviceEventDTO objects.
        return ApiResponse.success(deviceEventService.findDeviceEventDTOPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:deviceevent:exportExcel")
    public void exportExcel(@RequestBody PageWrap<DeviceEvent> pageWrap, HttpServletResponse response){
        // Rows come from findDeviceEventExcel rather than from the page query, so that method
        // decides what the file contains; DeviceEventVo gives the column layout.
        ExcelExporter.build(DeviceEventVo.class)
            .export(deviceEventService.findDeviceEventExcel(pageWrap), "门禁事件推送记录表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:deviceevent:query")
    public ApiResponse findById(@PathVariable Integer id){
        // The service result goes back unchanged as the response data.
        return ApiResponse.success(deviceEventService.findById(id));
    }
}

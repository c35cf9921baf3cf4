/*
 * Maps the /business/device HTTP endpoints onto DeviceService calls and returns the results in an
 * ApiResponse success envelope. Create, delete, update and single lookup carry Shiro permissions
 * of the form business:device:<action>. The paging and export endpoints share one
 * DeviceService.findPage query, and export writes its records straight to the response as an Excel
 * file. The getList endpoint passes the posted Device to findIdAndNameList as the criteria for the
 * list.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Device;
import com.evlavik.service.business.DeviceService;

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
 * <设备信息表> 前端控制器
 *
 */
@Api(tags = "设备信息表")
@RestController
@RequestMapping("/business/device")
public class DeviceController extends BaseController {

    /**
     * Injected by Spring. Every endpoint delegates to it.
     */
    @Autowired
    private DeviceService deviceService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:device:create")
    public ApiResponse create(@RequestBody Device device){
        return ApiResponse.success(deviceService.create(device));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:device:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        deviceService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:device:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // With "4,9" the service receives [4, 9]. Spaces or empty segments make Integer.valueOf
        // throw NumberFormatException before any deletion happens.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // The whole id list goes to the service in one call.
        deviceService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:device:update")
    public ApiResponse updateById(@RequestBody Device device){
        deviceService.updateById(device);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    public ApiResponse<PageData<Device>> findPage(@RequestBody PageWrap<Device> pageWrap){
        // The PageWrap from the body reaches the service unchanged, and the PageData it returns
        // becomes the response data.
        return ApiResponse.success(deviceService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    public void exportExcel(@RequestBody PageWrap<Device> pageWrap, HttpServletResponse response){
        // The same findPage query as /page runs here, and only that page's records are written to
        // the response as the Excel file.
        ExcelExporter.build(Device.class)
            .export(deviceService.findPage(pageWrap).getRecords(), "设备信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:device:query")
    public ApiResponse findById(@PathVariable Integer id){
        return ApiResponse.success(deviceService.findById(id));
    }


    @ApiOperation("获取门禁集合-提供给门禁组")
    @PostMapping("/getList")
    public ApiResponse findList(@RequestBody Device device){

        // The posted Device is the query criteria, and the service result goes back unwrapped
        // except for the success envelope.
        return ApiResponse.success(deviceService.findIdAndNameList(device));
    }
}

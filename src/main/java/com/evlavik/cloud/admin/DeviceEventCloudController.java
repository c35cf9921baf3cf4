/*
 * Exposes HTTP endpoints under /cloudService/business/deviceEvent for device event records,
 * delegating every operation to the injected DeviceEventService and wrapping results in
 * ApiResponse.success. The paged read and the Excel export both go through findDeviceEventDTOPage,
 * so callers receive DeviceEventDTO rows rather than DeviceEvent entities. Create, update and
 * lookup by id work on DeviceEvent. Each endpoint declares a CloudRequiredPermission string, and
 * all except create require the dm_user_token header to bind.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.DeviceEventDTO;
import com.evlavik.dao.business.model.DeviceEvent;
import com.evlavik.service.business.DeviceEventService;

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
 * <p>
 * 门禁事件推送记录表 云端接口
 * </p>
 *
 */
@Api(tags = "门禁事件推送记录表")
@RestController
@RequestMapping("/cloudService/business/deviceEvent")
public class DeviceEventCloudController extends BaseController {


    @Autowired
    private DeviceEventService deviceEventService;

    /**
     * 创建
     *
     * @param reqDTO 参数
     * @return id
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:deviceevent:create")
    public ApiResponse create(@RequestBody DeviceEvent reqDTO) {
        // Unlike the other endpoints here, create declares no dm_user_token header, so a request
        // without that header still binds. The service's return value becomes the response data.
        return ApiResponse.success(deviceEventService.create(reqDTO));
    }

    /**
     * 根据主键Id删除
     * @param id 主键Id
     * @return
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:deviceevent:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Success with null data is returned whenever deleteById does not throw.
        deviceEventService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     * @param ids 主键Id集合, 用,分隔
     * @return
     */
    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:deviceevent:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // For example, "5,9" becomes [5, 9]. An empty value, a leading comma or a padded entry
        // such as " 9" makes Integer.valueOf throw NumberFormatException before the service is
        // called.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // All parsed ids go to the service in a single call.
        deviceEventService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }


    /**
     * 更新
     *
     * @param entity 参数
     * @return
     */
    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:deviceevent:update")
    public ApiResponse updateById(@RequestBody DeviceEvent entity, @RequestHeader("dm_user_token") String token) {
        // The entity from the body is forwarded without copying or removing any fields.
        deviceEventService.updateById(entity);
        return ApiResponse.success(null);
    }


    /**
     * 分页查询
     *
     * @param pageWrap 分页参数
     * @return 分页数据
     */
    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:deviceevent:query")
    public ApiResponse<PageData<DeviceEventDTO>> findPage(@RequestBody PageWrap<DeviceEvent> pageWrap, @RequestHeader("dm_user_token") String token) {
        // The filter model is a DeviceEvent, but the page content is DeviceEventDTO, produced by
        // the service's DTO page query.
        return ApiResponse.success(deviceEventService.findDeviceEventDTOPage(pageWrap));
    }

    /**
     * 导出Excel
     *
     * @param pageWrap 分页参数
     * @param response HTTP 响应
     */
    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:deviceevent:exportExcel")
    public void exportExcel(@RequestBody PageWrap<DeviceEvent> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // The exporter is built for DeviceEventDTO because the records come from the same DTO page
        // query as findPage. Only that page's records are written, straight to the servlet
        // response.
        ExcelExporter.build(DeviceEventDTO.class).export(deviceEventService.findDeviceEventDTOPage(pageWrap).getRecords(),"门禁事件推送记录表", response);
    }

    /**
     * 根据主键ID查询
     * @param id
     * @return
     */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:deviceevent:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Returns the DeviceEvent entity from findById, not the DTO form used by the page and
        // export endpoints.
        return ApiResponse.success(deviceEventService.findById(id));
    }


}

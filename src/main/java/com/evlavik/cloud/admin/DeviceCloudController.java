/*
 * Exposes HTTP endpoints under /cloudService/business/device for device records. Each endpoint
 * hands its request body, path id or id list to the injected DeviceService and wraps the outcome
 * in ApiResponse.success. Every endpoint declares a CloudRequiredPermission string and requires
 * the dm_user_token header to bind, and create is also marked PreventRepeat. The Excel export
 * reuses the same paged query as the page endpoint and writes its records through ExcelExporter.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.Device;
import com.evlavik.service.business.DeviceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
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
 * 门禁信息表 云端接口
 * </p>
 *
 */
@Api(tags = "设备信息表")
@RestController
@RequestMapping("/cloudService/business/device")
public class DeviceCloudController extends BaseController {


    /**
     * Injected by Spring; every endpoint below delegates its work to this service.
     */
    @Autowired
    private DeviceService deviceService;

    /**
     * 创建
     *
     * @param reqDTO 参数
     * @return id
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:device:create")
    public ApiResponse create(@RequestBody Device reqDTO, @RequestHeader("dm_user_token") String token) {
        // Whatever create returns, which the Javadoc names the id, is placed directly in the
        // response data.
        return ApiResponse.success(deviceService.create(reqDTO));
    }

    /**
     * 根据主键Id删除
     * @param id 主键Id
     * @return
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:device:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // The service result is not inspected here.
        deviceService.deleteById(id);
        // Success with null data is returned whenever deleteById returns without throwing.
        return ApiResponse.success(null);
    }

    /**
     * 修改门禁入口
     * @param param 参数
     * @return
     */
    @ApiOperation("修改是否门禁入口")
    @PostMapping("/updateEntranceById")
    @CloudRequiredPermission("business:device:update")
    public ApiResponse updateStatusById(@RequestBody Device param, @RequestHeader("dm_user_token") String token) {
        // A new Device is built instead of passing param on, so only the id, the edit time and the
        // entrance flag reach updateById. Any other fields in the request body are dropped here.
        Device device = new Device();
        device.setId(param.getId());
        // The edit time is stamped on the server when the request is handled, not taken from the
        // client.
        device.setEditDate(new Date());
        // The entrance flag goes through Constants.formatIntegerNum before it is stored, so how
        // null or unexpected values are mapped is decided there.
        device.setIsEntrance(Constants.formatIntegerNum(param.getIsEntrance()));
        deviceService.updateById(device);
        return ApiResponse.success(null);
    }
    /**
     * 批量删除
     * @param ids 主键Id集合, 用,分隔
     * @return
     */
    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:device:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // For example, ids="3,7,12" splits to ["3","7","12"] and becomes [3, 7, 12]. split drops
        // trailing empty pieces, so "3,7," also yields [3, 7]. An empty value, a leading comma or
        // a space as in "3, 7" leaves a piece that Integer.valueOf rejects with
        // NumberFormatException, before any deletion happens.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // The whole list goes to the service in one call, and duplicates such as "3,3" are passed
        // through unchanged.
        deviceService.deleteByIdInBatch(idList);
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
    @CloudRequiredPermission("business:device:update")
    public ApiResponse updateById(@RequestBody Device entity, @RequestHeader("dm_user_token") String token) {
        // Unlike updateStatusById, the request body is forwarded as is, so every field the client
        // sends reaches the service.
        deviceService.updateById(entity);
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
    @CloudRequiredPermission("business:device:query")
    public ApiResponse<PageData<Device>> findPage(@RequestBody PageWrap<Device> pageWrap, @RequestHeader("dm_user_token") String token) {
        // The paging values and filter model in pageWrap go straight to the service, and its
        // result is returned unchanged inside ApiResponse.
        return ApiResponse.success(deviceService.findPage(pageWrap));
    }

    /**
     * 导出Excel
     *
     * @param pageWrap 分页参数
     * @param response HTTP 响应
     */
    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:device:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Device> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Only the records of the page that findPage returns for this pageWrap are exported, so
        // the paging values in the request bound the row count. The output is written directly to
        // the servlet response with no ApiResponse wrapper.
        ExcelExporter.build(Device.class).export(deviceService.findPage(pageWrap).getRecords(),"设备信息表", response);
    }

    /**
     * 根据主键ID查询
     * @param id
     * @return
     */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:device:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Whatever the service returns for this id, including for an id that does not exist, is
        // wrapped as is.
        return ApiResponse.success(deviceService.findById(id));
    }


    /**
     * 获取门禁集合(ID与名称), 供门禁组使用
     * @param entity 查询条件
     * @return
     */
    @ApiOperation("获取门禁集合-提供给门禁组")
    @PostMapping("/getList")
    @CloudRequiredPermission("business:device:query")
    public ApiResponse findList(@RequestBody Device entity, @RequestHeader("dm_user_token") String token) {
        // Uses the service's id-and-name query with the body as the filter, rather than the
        // full-record page query.
        return ApiResponse.success(deviceService.findIdAndNameList(entity));
    }





}

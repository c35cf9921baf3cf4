/*
 * Serves REST endpoints under /cloudService/business/ywDevice for YwDevice records: create,
 * delete, update, page, export and lookup by id or device code. Two statistics endpoints return
 * per-category counts as a set of YwDeviceParentCateDataVO and a single YwDeviceStatusDataVO of
 * status figures. Every handler requires the dm_user_token header and delegates to
 * YwDeviceService. Only the create, update, paging, export and delete paths resolve the header
 * through the inherited getLoginUser and pass the login user along. Each handler declares its
 * permission string through @CloudRequiredPermission, and every statistics and lookup endpoint
 * uses the query permission.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwDevice;
import com.evlavik.dao.business.vo.YwDeviceParentCateDataVO;
import com.evlavik.dao.business.vo.YwDeviceStatusDataVO;
import com.evlavik.service.business.YwDeviceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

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
 * 运维设备信息表Cloud
 *
 */
@Api(tags = "运维设备信息表")
@RestController
@RequestMapping("/cloudService/business/ywDevice")
public class YwDeviceCloudController extends BaseController {

    /**
     * The single injected service; every endpoint below is a thin pass-through to it.
     */
    @Autowired
    private YwDeviceService ywDeviceService;

    /**
     * 新建
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission(value = "business:ywdevice:create")
    public ApiResponse create(@RequestBody YwDevice ywDevice, @RequestHeader("dm_user_token") String token){
        // The login user has to be on the device before create is called; the created result is
        // returned as the payload.
        ywDevice.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywDeviceService.create(ywDevice));
    }

    /**
     * 根据ID删除
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission(value = "business:ywdevice:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // The login user is passed alongside the id, since a delete carries no entity to hold it.
        ywDeviceService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission(value = "business:ywdevice:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token){
        // Splits ids on commas and parses each part, e.g. "5,9" becomes [5, 9]. Any blank or
        // non-numeric part, including one with a leading space, throws NumberFormatException and
        // stops the request before deletion.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for(String id:idArray){
            idList.add(Integer.valueOf(id));
        }
        // All parsed ids are deleted through one service call that also receives the login user.
        ywDeviceService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 根据ID修改
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission(value = "business:ywdevice:update")
    public ApiResponse updateById(@RequestBody YwDevice ywDevice, @RequestHeader("dm_user_token") String token){
        // The login user is attached first so updateById sees it on the entity; success is
        // returned with a null payload.
        ywDevice.setLoginUserInfo(getLoginUser(token));
        ywDeviceService.updateById(ywDevice);
        return ApiResponse.success(null);
    }

    /**
     * 分页查询
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission(value = "business:ywdevice:query")
    public ApiResponse<PageData<YwDevice>> findPage(@RequestBody PageWrap<YwDevice> pageWrap, @RequestHeader("dm_user_token") String token){
        // Requires a model in the body: getModel() is dereferenced to set the login user before
        // paging.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywDeviceService.findPage(pageWrap));
    }


    /**
     * 导出Excel
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission(value = "business:ywdevice:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwDevice> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Uses the same preparation as findPage, so the exported rows match what the page query
        // would list.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        // Exports only the current page's records, not every match, writing the sheet directly to
        // the servlet response.
        ExcelExporter.build(YwDevice.class)
            .export(ywDeviceService.findPage(pageWrap).getRecords(), "运维设备信息表", response);
    }

    /**
     * 根据ID查询
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission(value = "business:ywdevice:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // The detail for the id comes from getDetail and is returned as is.
        return ApiResponse.success(ywDeviceService.getDetail(id));
    }


    /**
     * 根据编码查询设备
     */
    @ApiOperation(value = "根据编码查询设备")
    @GetMapping(value = "/findByCode")
    @CloudRequiredPermission(value = "business:ywdevice:query")
    public ApiResponse findByCode(@RequestParam String deviceCode,@RequestHeader("dm_user_token") String token) {
        // Looks a device up by the deviceCode query parameter instead of by id; the result goes
        // out unchanged.
        return ApiResponse.success(ywDeviceService.findByCode(deviceCode));
    }

    /**
     * 设备数量分类统计
     */
    @ApiOperation(value = "设备数量分类统计")
    @PostMapping(value = "/getDeviceCateData")
    @CloudRequiredPermission(value = "business:ywdevice:query")
    public ApiResponse<Set<YwDeviceParentCateDataVO>> getDeviceCateData(@RequestBody YwDevice model,@RequestHeader("dm_user_token") String token) {
        // The body acts as a filter model for the category statistics and is passed through
        // untouched, without login info; the service's set of parent-category data is returned.
        return ApiResponse.success(ywDeviceService.getDeviceCateData(model));
    }

    /**
     * 设备状态
     */
    @ApiOperation(value = "设备状态统计")
    @PostMapping(value = "/getDeviceStatus")
    @CloudRequiredPermission(value = "business:ywdevice:query")
    public ApiResponse<YwDeviceStatusDataVO> getDeviceStatus(@RequestBody YwDevice model, @RequestHeader("dm_user_token") String token) {
        // Like the category statistics, takes a filter model and returns the service's single
        // status summary object unchanged.
        return ApiResponse.success(ywDeviceService.getDeviceStatus(model));
    }
}

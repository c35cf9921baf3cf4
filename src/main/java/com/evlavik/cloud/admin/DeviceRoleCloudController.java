/*
 * Exposes HTTP endpoints under /cloudService/business/deviceRole for device role records and
 * forwards each request to the injected DeviceRoleService. Four write endpoints (create,
 * updateById, updateStatusById and updateMemberRole) first resolve the caller through the
 * inherited getLoginUser using the dm_user_token header. They attach that caller to the entity
 * with setLoginUserInfo, so the service receives the operator along with the data. Deletes and
 * reads do not attach it. Besides the paged query there is an unpaged list query, and the export
 * reuses the page query's records.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.DeviceRole;
import com.evlavik.service.business.DeviceRoleService;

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
 * 门禁角色信息表 云端接口
 * </p>
 *
 */
@Api(tags = "门禁角色信息表")
@RestController
@RequestMapping("/cloudService/business/deviceRole")
public class DeviceRoleCloudController extends BaseController {


    /**
     * This is the only collaborator, and all persistence and role logic happens behind it.
     */
    @Autowired
    private DeviceRoleService deviceRoleService;

    /**
     * 创建
     *
     * @param reqDTO 参数
     * @return id
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:devicerole:create")
    public ApiResponse create(@RequestBody DeviceRole reqDTO, @RequestHeader("dm_user_token") String token) {
        // The login user is set on reqDTO before create is called, so the service sees it on the
        // same object. A missing header fails binding before this line runs.
        reqDTO.setLoginUserInfo(getLoginUser(token));
        // The service's return value, which the Javadoc calls the id, becomes the response data.
        return ApiResponse.success(deviceRoleService.create(reqDTO));
    }

    /**
     * 根据主键Id删除
     * @param id 主键Id
     * @return
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:devicerole:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Unlike the write endpoints, delete passes only the id, with no login user.
        deviceRoleService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     * @param ids 主键Id集合, 用,分隔
     * @return
     */
    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:devicerole:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // For example, "2,4,8" becomes [2, 4, 8]. split ignores a trailing comma, but an empty
        // value or an entry containing spaces makes Integer.valueOf throw NumberFormatException,
        // and nothing is deleted by this call.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // The ids are sent in one service call, with duplicates kept.
        deviceRoleService.deleteByIdInBatch(idList);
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
    @CloudRequiredPermission("business:devicerole:update")
    public ApiResponse updateById(@RequestBody DeviceRole entity, @RequestHeader("dm_user_token") String token) {
        // The operator is attached to the incoming entity itself, so the whole body plus the login
        // info goes to updateById.
        entity.setLoginUserInfo(getLoginUser(token));
        deviceRoleService.updateById(entity);
        return ApiResponse.success(null);
    }

    /**
     * 更新
     *
     * @param entity 参数
     * @return
     */
    @ApiOperation("根据ID修改默认门禁组状态")
    @PostMapping("/updateStatusById")
    @CloudRequiredPermission("business:devicerole:update")
    public ApiResponse updateStatusById(@RequestBody DeviceRole entity, @RequestHeader("dm_user_token") String token) {
        // This goes to updateStatusById on the service rather than updateById, under the same
        // update permission. The operation text says it changes the default status.
        entity.setLoginUserInfo(getLoginUser(token));
        deviceRoleService.updateStatusById(entity);
        return ApiResponse.success(null);
    }

    /**
     * 更新
     *
     * @param entity 参数
     * @return
     */
    @ApiOperation("默认下发门禁组角色")
    @PostMapping("/updateMemberRole")
    @CloudRequiredPermission("business:devicerole:update")
    public ApiResponse updateMemberRole(@RequestBody DeviceRole entity, @RequestHeader("dm_user_token") String token) {
        // Uses a separate service operation, updateMemberRole, with the same login-user step and
        // update permission as the other updates.
        entity.setLoginUserInfo(getLoginUser(token));
        deviceRoleService.updateMemberRole(entity);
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
    @CloudRequiredPermission("business:devicerole:query")
    public ApiResponse<PageData<DeviceRole>> findPage(@RequestBody PageWrap<DeviceRole> pageWrap, @RequestHeader("dm_user_token") String token) {
        // No login user is attached here, unlike the Empower page query, so pageWrap reaches the
        // service exactly as sent.
        return ApiResponse.success(deviceRoleService.findPage(pageWrap));
    }

    /**
     * 查询全部
     *
     * @param pageWrap 查询条件
     * @return 全部数据
     */
    @ApiOperation("查询全部")
    @PostMapping("/list")
    @CloudRequiredPermission("business:devicerole:query")
    public ApiResponse<List<DeviceRole>> findList(@RequestBody DeviceRole pageWrap, @RequestHeader("dm_user_token") String token) {
        // The parameter is a plain DeviceRole used as the filter, and the full matching list is
        // returned without paging.
        return ApiResponse.success(deviceRoleService.findList(pageWrap));
    }

    /**
     * 导出Excel
     *
     * @param pageWrap 分页参数
     * @param response HTTP 响应
     */
    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:devicerole:exportExcel")
    public void exportExcel(@RequestBody PageWrap<DeviceRole> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Only the records of the page selected by pageWrap are exported, written directly to the
        // servlet response.
        ExcelExporter.build(DeviceRole.class).export(deviceRoleService.findPage(pageWrap).getRecords(),"门禁角色信息表", response);
    }

    /**
     * 根据主键ID查询
     * @param id
     * @return
     */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:devicerole:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // The service result for the id is wrapped as is.
        return ApiResponse.success(deviceRoleService.findById(id));
    }




}

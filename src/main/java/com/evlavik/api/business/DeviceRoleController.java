/*
 * Exposes REST endpoints for access-control role records under /business/deviceRole, each guarded
 * by a Shiro permission and delegating to DeviceRoleService. Create, update and status change take
 * the DeviceRole entity from the JSON body. Paging and the Excel export share the same findPage
 * query, so the file holds exactly the records of one requested page.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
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
 * <门禁角色信息表> 前端控制器
 *
 */
@Api(tags = "门禁角色信息表")
@RestController
@RequestMapping("/business/deviceRole")
public class DeviceRoleController extends BaseController {

    /**
     * Injected by Spring; every handler in this controller calls into it.
     */
    @Autowired
    private DeviceRoleService deviceRoleService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:devicerole:create")
    public ApiResponse create(@RequestBody DeviceRole deviceRole){
        return ApiResponse.success(deviceRoleService.create(deviceRole));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:devicerole:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        deviceRoleService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:devicerole:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // "2,5" becomes [2, 5]; an empty or non-numeric piece makes Integer.valueOf throw
        // NumberFormatException before deleteByIdInBatch is reached.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        deviceRoleService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:devicerole:update")
    public ApiResponse updateById(@RequestBody DeviceRole deviceRole){
        deviceRoleService.updateById(deviceRole);
        return ApiResponse.success(null);
    }
    @ApiOperation("根据ID修改默认门禁组状态")
    @PostMapping("/updateStatusById")
    @RequiresPermissions("business:devicerole:update")
    public ApiResponse updateStatusById(@RequestBody DeviceRole deviceRole){
        // Uses the same update permission as updateById, but calls a separate service method,
        // which decides which fields of the body are written.
        deviceRoleService.updateStatusById(deviceRole);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:devicerole:query")
    public ApiResponse<PageData<DeviceRole>> findPage(@RequestBody PageWrap<DeviceRole> pageWrap){
        // The filter and the returned rows are both DeviceRole entities, with no DTO mapping here.
        return ApiResponse.success(deviceRoleService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:devicerole:exportExcel")
    public void exportExcel(@RequestBody PageWrap<DeviceRole> pageWrap, HttpServletResponse response){
        // Only getRecords of the requested page is exported, so the page size in pageWrap caps the
        // number of rows in the file.
        ExcelExporter.build(DeviceRole.class)
            .export(deviceRoleService.findPage(pageWrap).getRecords(), "门禁角色信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:devicerole:query")
    public ApiResponse findById(@PathVariable Integer id){
        // The service result goes back unchanged as the response data.
        return ApiResponse.success(deviceRoleService.findById(id));
    }
}

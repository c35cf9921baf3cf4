/*
 * Serves the admin HTTP endpoints for YwWarehouse records: create, delete, full update,
 * status-only update, paged and unpaged queries, Excel export and read by id. The write endpoints
 * resolve the caller through BaseController.getLoginUser from the dm_user_token header. Create and
 * both updates attach that user to the entity, and delete passes it as a separate argument. The
 * read endpoints bind the token but never resolve it. Every handler then delegates to
 * YwWarehouseService and wraps the result in ApiResponse.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwWarehouse;
import com.evlavik.service.business.YwWarehouseService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: 运维仓库信息表(管理端)
 *
 **/
@Api(tags = "运维仓库信息表")
@RestController
@RequestMapping("/cloudService/business/ywWarehouse")
public class YwWarehouseController extends BaseController {

    @Autowired
    private YwWarehouseService ywWarehouseService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywwarehouse:create")
    public ApiResponse create(@RequestBody YwWarehouse ywWarehouse, @RequestHeader("dm_user_token") String jwt) {
        // The user is set on the entity before the service call, so the service receives the
        // operator together with the data it persists.
        ywWarehouse.setLoginUserInfo(getLoginUser(jwt));
        return ApiResponse.success(ywWarehouseService.create(ywWarehouse));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywwarehouse:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String jwt) {
        // Delete has no request body to carry the user, so the resolved user is passed to the
        // service next to the id.
        ywWarehouseService.deleteById(id,getLoginUser(jwt));

        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywwarehouse:update")
    public ApiResponse updateById(@RequestBody YwWarehouse ywWarehouse, @RequestHeader("dm_user_token") String jwt) {
        ywWarehouse.setLoginUserInfo(getLoginUser(jwt));
        ywWarehouseService.updateById(ywWarehouse);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改状态")
    @PostMapping("/updateStatusById")
    @CloudRequiredPermission("business:ywwarehouse:update")
    public ApiResponse updateStatusById(@RequestBody YwWarehouse ywWarehouse, @RequestHeader("dm_user_token") String jwt) {
        // The status change uses the same YwWarehouse body and update permission as updateById,
        // but a separate service method; which fields it applies is decided by the service.
        ywWarehouse.setLoginUserInfo(getLoginUser(jwt));
        ywWarehouseService.updateStatusById(ywWarehouse);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywwarehouse:query")
    public ApiResponse<PageData<YwWarehouse>> findPage(@RequestBody PageWrap<YwWarehouse> pageWrap, @RequestHeader("dm_user_token") String jwt) {
        return ApiResponse.success(ywWarehouseService.findPage(pageWrap));
    }

    @ApiOperation("列表查询")
    @PostMapping("/list")
    @CloudRequiredPermission("business:ywwarehouse:query")
    public ApiResponse<List<YwWarehouse>> findList(@RequestBody  YwWarehouse  model, @RequestHeader("dm_user_token") String jwt) {
        // The request body acts as the filter, and all matching records are returned without
        // paging, unlike findPage.
        return ApiResponse.success(ywWarehouseService.findList(model));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:ywwarehouse:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwWarehouse> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String jwt) {
        // The export reuses findPage with the caller's PageWrap, so it writes only that page's
        // records, not the full result set.
        ExcelExporter.build(YwWarehouse.class).export(ywWarehouseService.findPage(pageWrap).getRecords(), "运维仓库信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywwarehouse:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String jwt) {
        // Reads by id without resolving the caller from the token.
        return ApiResponse.success(ywWarehouseService.findById(id));
    }
}

/*
 * Serves create, delete, batch delete, update, paged query, Excel export and lookup by id for
 * parking-garage records under /cloudService/business/carParks, each delegating to
 * CarParksService. No handler here calls getLoginUser, so entities and ids reach the service
 * without caller details. Each request must still carry the dm_user_token header, because
 * @RequestHeader is required by default and Spring rejects a request without it. Export shares the
 * paged query with the page endpoint.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.CarParks;
import com.evlavik.service.business.CarParksService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 * The Swagger tag groups these endpoints in the API docs, and every mapping below is relative to
 * this base path.
 */
@Api(tags = "停车库信息表")
@RestController
@RequestMapping("/cloudService/business/carParks")
public class CarParksCloudController extends BaseController {

    /**
     * Spring injects this service, and each endpoint below forwards its input to it.
     */
    @Autowired
    private CarParksService carParksService;


    /**
     * <p>新建</p>
     *
     * @param carParks 新建信息
     * @return ApiResponse<CarParks> 新建结果
     */
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @PreventRepeat
    @CloudRequiredPermission("business:carparks:create")
    public ApiResponse create(@RequestBody CarParks carParks,@RequestHeader("dm_user_token") String token) {
        // The request body goes to create as received, and the service's return value becomes the
        // response data.
        return ApiResponse.success(carParksService.create(carParks));
    }

    /**
     * <p>根据ID删除</p>
     *
     * @param id 删除对象ID
     * @return ApiResponse 删除结果
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:carparks:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // Deletion takes only the path id, and success answers with empty data.
        carParksService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * <p>批量删除</p>
     *
     * @param ids ID集合
     * @return ApiResponse 批量删除结果
     */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:carparks:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
        // getIdList from the base class converts the ids query parameter into the list given to
        // deleteByIdInBatch.
        carParksService.deleteByIdInBatch(getIdList(ids));
        return ApiResponse.success(null);
    }

    /**
     * <p>根据ID修改</p>
     *
     * @param carParks 修改的信息
     * @return ApiResponse 修改结果
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:carparks:update")
    public ApiResponse updateById(@RequestBody CarParks carParks,@RequestHeader("dm_user_token") String token) {
        // The body is passed to updateById as sent, and success answers with empty data.
        carParksService.updateById(carParks);
        return ApiResponse.success(null);
    }

    /**
     * <p>分页查询</p>
     *
     * @param pageWrap 分页参数
     * @return ApiResponse<CarParks> 列表
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:carparks:query")
    public ApiResponse<PageData<CarParks>> findPage(@RequestBody PageWrap<CarParks> pageWrap,@RequestHeader("dm_user_token") String token) {
        // The PageWrap body holds paging settings and a CarParks filter model and goes to the
        // service unchanged.
        return ApiResponse.success(carParksService.findPage(pageWrap));
    }

    /**
     * <p>导出Excel</p>
     *
     * @param pageWrap 分页参数
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:carparks:exportExcel")
    public void exportExcel(@RequestBody PageWrap<CarParks> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token){
        // Export reuses findPage and writes only the records of the selected page, passing 停车库信息表
        // as the name. The output goes to the servlet response rather than a return value.
        ExcelExporter.build(CarParks.class).export(this.carParksService.findPage(pageWrap).getRecords(), "停车库信息表", response);
    }

    /**
     * <p>根据ID查询</p>
     *
     * @param id 对象ID
     * @return ApiResponse<CarParks> 停车库信息表
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:carparks:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The record found by id is returned as the response data.
        return ApiResponse.success(carParksService.findById(id));
    }

}

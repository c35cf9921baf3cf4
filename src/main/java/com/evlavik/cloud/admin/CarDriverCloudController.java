/*
 * Exposes create, delete, batch delete, update, paged query, Excel export and lookup by id for
 * driver records under /cloudService/business/carDriver, each handler delegating to
 * CarDriverService. Every write resolves the caller with getLoginUser from BaseController using
 * the dm_user_token header and hands that user on. For create and update it is set on the entity;
 * for single and batch delete it goes as a separate argument. Reads go to the service without user
 * data, and export reuses the same paged query as the page endpoint.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.CarDriver;
import com.evlavik.service.business.CarDriverService;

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
 * The Swagger tag groups these endpoints in the generated API docs, and every mapping below is
 * relative to the base path set here.
 */
@Api(tags = "司机信息表")
@RestController
@RequestMapping("/cloudService/business/carDriver")
public class CarDriverCloudController extends BaseController {

    /**
     * Spring injects this service, which is the single collaborator every endpoint here delegates
     * to.
     */
    @Autowired
    private CarDriverService carDriverService;

    /**
     * <p>新建</p>
     *
     * @param carDriver 新建信息
     * @return ApiResponse<CarDriver> 新建结果
     */
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @PreventRepeat
    @CloudRequiredPermission("business:cardriver:create")
    public ApiResponse create(@RequestBody CarDriver carDriver,@RequestHeader("dm_user_token") String token) {
        // The login user is attached to the entity before create, so the service receives the
        // caller together with the new driver data in one object.
        carDriver.setLoginUserInfo(getLoginUser(token));
        // Whatever create returns is wrapped as the response data.
        return ApiResponse.success(carDriverService.create(carDriver));
    }

    /**
     * <p>根据ID删除</p>
     *
     * @param id 删除对象ID
     * @return ApiResponse 删除结果
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:cardriver:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The caller is passed as a second argument rather than set on an entity, because only an
        // id arrives in the path.
        carDriverService.deleteById(id,getLoginUser(token));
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
    @CloudRequiredPermission("business:cardriver:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
        // getIdList from the base class turns the ids query string into the id list handed to the
        // service, together with the caller.
        carDriverService.deleteByIdInBatch(getIdList(ids),getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * <p>根据ID修改</p>
     *
     * @param carDriver 修改的信息
     * @return ApiResponse 修改结果
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:cardriver:update")
    public ApiResponse updateById(@RequestBody CarDriver carDriver,@RequestHeader("dm_user_token") String token) {
        // As in create, the caller is set on the body before updateById, and success answers with
        // empty data.
        carDriver.setLoginUserInfo(getLoginUser(token));
        carDriverService.updateById(carDriver);
        return ApiResponse.success(null);
    }

    /**
     * <p>分页查询</p>
     *
     * @param pageWrap 分页参数
     * @return ApiResponse<CarDriver> 列表
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:cardriver:query")
    public ApiResponse<PageData<CarDriver>> findPage(@RequestBody PageWrap<CarDriver> pageWrap,@RequestHeader("dm_user_token") String token) {
        // The PageWrap body carries paging settings and a CarDriver filter model and reaches the
        // service unchanged.
        return ApiResponse.success(carDriverService.findPage(pageWrap));
    }

    /**
     * <p>导出Excel</p>
     *
     * @param pageWrap 分页参数
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:cardriver:exportExcel")
    public void exportExcel(@RequestBody PageWrap<CarDriver> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token){
        // Export runs the same findPage query and writes only its records, so the sheet covers the
        // page that pageWrap selects. The name 司机信息表 is passed to the exporter, which writes to
        // the servlet response, so the method returns nothing.
        ExcelExporter.build(CarDriver.class).export(this.carDriverService.findPage(pageWrap).getRecords(), "司机信息表", response);
    }

    /**
     * <p>根据ID查询</p>
     *
     * @param id 对象ID
     * @return ApiResponse<CarDriver> 司机信息
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:cardriver:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The driver found by id becomes the response data.
        return ApiResponse.success(carDriverService.findById(id));
    }

}

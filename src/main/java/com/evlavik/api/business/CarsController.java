/*
 * Serves REST endpoints under /business/cars that create, delete, update, page through, export and
 * read Cars records, and each endpoint requires its own Shiro permission string. Each handler
 * sends its input to the injected CarsService and returns the result inside ApiResponse.success,
 * except exportExcel, which writes a spreadsheet to the servlet response. The controller keeps
 * only the service reference, so its endpoints are independent of one another.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Cars;
import com.evlavik.service.business.CarsService;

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
 * 车辆信息表前端控制器
 */
@Api(tags = "车辆信息表")
@RestController
@RequestMapping("/business/cars")
public class CarsController extends BaseController {
    /**
     * Spring injects this service; every handler delegates to it.
     */
    @Autowired
    private CarsService carsService;

    /**
     * 新建
     * @param cars
     * @return
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:cars:create")
    public ApiResponse create(@RequestBody Cars cars){
        // This is the only handler here marked @PreventRepeat, and the created value from the
        // service is returned as the response data.
        return ApiResponse.success(carsService.create(cars));
    }

    /**
     * 根据ID删除
     * @param id 数据ID
     * @return
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:cars:delete")
    public ApiResponse deleteById(@PathVariable Integer id){
        // Null data is returned, so the response confirms only that no exception was raised.
        carsService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     * @param ids 数据ID多个逗号分隔
     * @return
     */
    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:cars:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids){
       // Spring matches the literal /delete/batch ahead of /delete/{id}. Input "1,6" splits into
       // "1" and "6", and a trailing comma is dropped by String.split.
       String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id:idArray){
            // Integer.valueOf throws NumberFormatException for empty or space-padded tokens, such
            // as in "1,,6", "1, 6" or an empty ids value. All tokens are parsed first, so a bad
            // one stops the whole batch before any delete.
            idList.add(Integer.valueOf(id));
        }
        // The ids reach the service in request order, with duplicates kept.
        carsService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    /**
     * 根据ID修改
     * @param cars
     * @return
     */
    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:cars:update")
    public ApiResponse updateById(@RequestBody Cars cars){
        // The posted Cars, id included, is forwarded unchanged, and null data is returned.
        carsService.updateById(cars);
        return ApiResponse.success(null);
    }

    /**
     * 分页查询
     * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
     * @return
     */
    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:cars:query")
    public ApiResponse<PageData<Cars>> findPage(@RequestBody PageWrap<Cars> pageWrap){
        // exportExcel reuses this same service method with the same PageWrap type.
        return ApiResponse.success(carsService.findPage(pageWrap));
    }
    /**
     * 导出Excel
     * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
     * @param response 返回给前端的响应，用以返回文件流
     */
    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:cars:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Cars> pageWrap, HttpServletResponse response){
        // The exported rows are getRecords from the findPage result for this pageWrap, the same
        // records /page would list. The file is written to response with the given title, and no
        // JSON body is returned.
        ExcelExporter.build(Cars.class).export(carsService.findPage(pageWrap).getRecords(), "车辆信息表", response);
    }

    /**
     * 根据ID查询
     * @param id 数据ID
     * @return
     */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:cars:query")
    public ApiResponse findById(@PathVariable Integer id){
        // The path segment must convert to Integer, or the request fails before the service is
        // called.
        return ApiResponse.success(carsService.findById(id));
    }
  
}

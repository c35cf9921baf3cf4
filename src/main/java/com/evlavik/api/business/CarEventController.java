/*
 * Exposes REST endpoints under /business/carEvent that create, update, delete, page, look up and
 * export CarEvent records. Each handler checks a Shiro permission and hands the work straight to
 * the injected CarEventService. The result comes back wrapped in ApiResponse, except for the Excel
 * export, which writes into the servlet response. Single and batch delete share one permission,
 * and paged and by-id queries share another.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.response.CarEventDTO;
import com.evlavik.dao.business.model.CarEvent;
import com.evlavik.dao.system.vo.CarEventVo;
import com.evlavik.service.business.CarEventService;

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
 * 停车场事件推送记录表前端控制器
 */
@Api(tags = "停车场事件推送记录表")
@RestController
@RequestMapping("/business/carEvent")
public class CarEventController extends BaseController {
    @Autowired
    private CarEventService carEventService;

    /**
     * 新建
     * @param carEvent
     * @return
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:carevent:create")
    public ApiResponse create(@RequestBody CarEvent carEvent){
        // The response carries whatever the service's create returns, unchanged.
        return ApiResponse.success(carEventService.create(carEvent));
    }

    /**
     * 根据ID删除
     * @param id 数据ID
     * @return
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:carevent:delete")
    public ApiResponse deleteById(@PathVariable Integer id){
        carEventService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     * @param ids 数据ID多个逗号分隔
     * @return
     */
    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:carevent:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids){
       // Every id is parsed before the service is called, so "4,7" deletes [4,7], while "4,,7" or
       // "4, 7" throws NumberFormatException and no list reaches the service. Duplicates such as
       // "4,4" are kept.
       String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id:idArray){
            idList.add(Integer.valueOf(id));
        }
        carEventService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    /**
     * 根据ID修改
     * @param carEvent
     * @return
     */
    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:carevent:update")
    public ApiResponse updateById(@RequestBody CarEvent carEvent){
        // The caller gets success with a null payload and must query again to see the stored
        // values.
        carEventService.updateById(carEvent);
        return ApiResponse.success(null);
    }

    /**
     * 分页查询
     * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
     * @return
     */
    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:carevent:query")
    public ApiResponse<PageData<CarEventDTO>> findPage(@RequestBody PageWrap<CarEvent> pageWrap){
        // The service's findVisitCarPage builds the page, and it comes back as CarEventDTO rows
        // rather than the CarEvent type used by the filter.
        return ApiResponse.success(carEventService.findVisitCarPage(pageWrap));
    }
    /**
     * 导出Excel
     * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
     * @param response 返回给前端的响应，用以返回文件流
     */
    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:carevent:exportExcel")
    public void exportExcel(@RequestBody PageWrap<CarEvent> pageWrap, HttpServletResponse response){
        // Rows come from findPageExcel and are laid out by CarEventVo. The file is written
        // straight into the response, so nothing is returned. This endpoint needs its own
        // exportExcel permission, not the query one.
        ExcelExporter.build(CarEventVo.class).exportWithFirstAndEnd(carEventService.findPageExcel(pageWrap), "停车场事件推送记录表",null, "停车场事件推送记录导出报表",null, response);
    }

    /**
     * 根据ID查询
     * @param id 数据ID
     * @return
     */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:carevent:query")
    public ApiResponse findById(@PathVariable Integer id){
        // Uses the same query permission as paging and wraps the service result as it is.
        return ApiResponse.success(carEventService.findById(id));
    }
  
}

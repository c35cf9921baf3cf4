/*
 * Exposes REST endpoints under /business/trainTime for TrainTime records: create, single and batch
 * delete, update, paged query, Excel export and lookup by id. Handlers convert request data into
 * TrainTimeService calls and wrap the results in ApiResponse.success, with null as the payload for
 * delete and update. Every handler carries a Shiro permission of the form
 * business:traintime:action, and it is checked before the method body runs. Because of this,
 * export needs its own exportExcel permission and does not rely on the query one.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.TrainTime;
import com.evlavik.service.business.TrainTimeService;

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

@Api(tags = "人员培训有效期记录")
@RestController
@RequestMapping("/business/trainTime")
public class TrainTimeController extends BaseController {
    /**
     * The service is injected by Spring and is the only collaborator. Concurrent requests share
     * just this reference.
     */
    @Autowired
    private TrainTimeService trainTimeService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:traintime:create")
    public ApiResponse create(@RequestBody TrainTime trainTime) {
        return ApiResponse.success(trainTimeService.create(trainTime));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:traintime:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        trainTimeService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:traintime:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // The value "2,5" becomes [2, 5]. A blank value or any non-numeric piece throws
        // NumberFormatException before deleteByIdInBatch runs, so no row is deleted in that case.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        trainTimeService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:traintime:update")
    public ApiResponse updateById(@RequestBody TrainTime trainTime) {
        trainTimeService.updateById(trainTime);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:traintime:query")
    public ApiResponse<PageData<TrainTime>> findPage(@RequestBody PageWrap<TrainTime> pageWrap) {
        return ApiResponse.success(trainTimeService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:traintime:exportExcel")
    public void exportExcel(@RequestBody PageWrap<TrainTime> pageWrap, HttpServletResponse response) {
        // The export reuses findPage. The exported rows are therefore only the records of the
        // PageData returned for this pageWrap, with the TrainTime entity class itself passed to
        // ExcelExporter.build.
        ExcelExporter.build(TrainTime.class).export(trainTimeService.findPage(pageWrap).getRecords(), "人员培训有效期记录", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:traintime:query")
    public ApiResponse findById(@PathVariable Integer id) {
        return ApiResponse.success(trainTimeService.findById(id));
    }
}

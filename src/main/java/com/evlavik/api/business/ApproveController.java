/*
 * Serves REST endpoints under /business/approve that create, delete, update, page through, export
 * and read Approve records. Each endpoint requires its own Shiro permission string. Handlers hand
 * their input to the injected ApproveService and wrap what it returns in ApiResponse.success,
 * apart from exportExcel, which streams a spreadsheet to the servlet response. No state is held
 * besides the service, so the calls need no particular order.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Approve;
import com.evlavik.service.business.ApproveService;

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
 * 审批信息记录表前端控制器
 */
@Api(tags = "审批信息记录表")
@RestController
@RequestMapping("/business/approve")
public class ApproveController extends BaseController {
    /**
     * Spring injects this service; it is the only collaborator the handlers use.
     */
    @Autowired
    private ApproveService approveService;

    /**
     * 新建
     * @param approve
     * @return
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:approve:create")
    public ApiResponse create(@RequestBody Approve approve){
        // Of the handlers here, only create is marked @PreventRepeat, and the service's return
        // value becomes the response data.
        return ApiResponse.success(approveService.create(approve));
    }

    /**
     * 根据ID删除
     * @param id 数据ID
     * @return
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:approve:delete")
    public ApiResponse deleteById(@PathVariable Integer id){
        // Delete by id and batch delete both require the same business:approve:delete permission.
        approveService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     * @param ids 数据ID多个逗号分隔
     * @return
     */
    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:approve:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids){
       // Because /delete/batch is a literal path, Spring prefers it to /delete/{id}. For ids "4,9"
       // the split yields "4" and "9", and a trailing comma adds no extra token.
       String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id:idArray){
            // A blank or space-padded token such as in "4,,9" or "4, 9" makes Integer.valueOf
            // throw NumberFormatException. Parsing finishes before deletion starts, so in that
            // case no row is removed.
            idList.add(Integer.valueOf(id));
        }
        // The list is passed as parsed, in order and with duplicates kept.
        approveService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    /**
     * 根据ID修改
     * @param approve
     * @return
     */
    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:approve:update")
    public ApiResponse updateById(@RequestBody Approve approve){
        // The whole posted Approve, with its id, goes to the service as is, and null data is
        // returned.
        approveService.updateById(approve);
        return ApiResponse.success(null);
    }

    /**
     * 分页查询
     * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
     * @return
     */
    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:approve:query")
    public ApiResponse<PageData<Approve>> findPage(@RequestBody PageWrap<Approve> pageWrap){
        // This and exportExcel share the query path through findPage, but the export needs a
        // separate permission.
        return ApiResponse.success(approveService.findPage(pageWrap));
    }
    /**
     * 导出Excel
     * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
     * @param response 返回给前端的响应，用以返回文件流
     */
    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:approve:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Approve> pageWrap, HttpServletResponse response){
        // Only getRecords of the findPage result is exported, using the same pageWrap a /page call
        // would take. The sheet is written to response under the given title, and nothing is
        // returned as JSON.
        ExcelExporter.build(Approve.class).export(approveService.findPage(pageWrap).getRecords(), "审批信息记录表", response);
    }

    /**
     * 根据ID查询
     * @param id 数据ID
     * @return
     */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:approve:query")
    public ApiResponse findById(@PathVariable Integer id){
        // A non-numeric id fails conversion to Integer before this line runs.
        return ApiResponse.success(approveService.findById(id));
    }
  
}

/*
 * Serves REST endpoints under /business/approveParam that create, delete, update, page through,
 * export and read ApproveParam records. A further getApproveParamData endpoint returns an
 * ApproveParamDataVO built by the service. Every handler requires a Shiro permission and delegates
 * to the injected ApproveParamService. All handlers except exportExcel wrap the service result in
 * ApiResponse.success, while exportExcel writes straight to the servlet response. The controller
 * holds only the service reference and needs no call order.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.ApproveParam;
import com.evlavik.dao.business.vo.ApproveParamDataVO;
import com.evlavik.service.business.ApproveParamService;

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
    * 审批模版配置信息表
    */
@Api(tags = "审批模版配置信息表")
@RestController
@RequestMapping("/business/approveParam")
public class ApproveParamController extends BaseController {
    /**
     * Spring injects this service, and all eight handlers use it.
     */
    @Autowired
    private ApproveParamService approveParamService;

    /**
    * 新建
    * @param approveParam
    * @return
    */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:approveparam:create")
    public ApiResponse create(@RequestBody ApproveParam approveParam){
        // Only create carries @PreventRepeat among these handlers, and it returns whatever the
        // service's create produces.
        return ApiResponse.success(approveParamService.create(approveParam));
    }

    /**
    * 根据ID删除
    * @param id 数据ID
    * @return
    */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:approveparam:delete")
    public ApiResponse deleteById(@PathVariable Integer id){
        // The data in the response is null; callers see success or an exception and nothing more.
        approveParamService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
    * 批量删除
    * @param ids 数据ID多个逗号分隔
    * @return
    */
    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:approveparam:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids){
    // The literal /delete/batch wins over the /delete/{id} pattern in Spring's matching. Splitting
    // "2,5,8" yields three tokens, and String.split discards trailing empty ones, so "2,5," yields
    // two.
    String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id:idArray){
        // An empty or padded token, as in "2,,5", "2, 5" or ids="", throws NumberFormatException
        // from Integer.valueOf. This happens before the service call, so none of the ids is
        // deleted.
        idList.add(Integer.valueOf(id));
        }
        // The service gets every parsed id in request order, and duplicates are not removed.
        approveParamService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    /**
    * 根据ID修改
    * @param approveParam
    * @return
    */
    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:approveparam:update")
    public ApiResponse updateById(@RequestBody ApproveParam approveParam){
        // The request body is forwarded unchanged, id included, and null data is returned.
        approveParamService.updateById(approveParam);
        return ApiResponse.success(null);
    }

    /**
    * 分页查询
    * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
    * @return
    */
    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:approveparam:query")
    public ApiResponse<PageData<ApproveParam>> findPage(@RequestBody PageWrap<ApproveParam> pageWrap){
        // exportExcel passes the same PageWrap type to this same service method.
        return ApiResponse.success(approveParamService.findPage(pageWrap));
    }
    /**
    * 导出Excel
    * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
    * @param response 返回给前端的响应，用以返回文件流
    */
    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:approveparam:exportExcel")
    public void exportExcel(@RequestBody PageWrap<ApproveParam> pageWrap, HttpServletResponse response){
        // The export writes getRecords from the findPage result for this pageWrap, matching what
        // /page would list. It is guarded by the exportExcel permission instead of the query
        // permission and returns no JSON body.
        ExcelExporter.build(ApproveParam.class).export(approveParamService.findPage(pageWrap).getRecords(), "审批模版配置信息表", response);
    }

    /**
    * 根据ID查询
    * @param id 数据ID
    * @return
    */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:approveparam:query")
    public ApiResponse findById(@PathVariable Integer id){
        // The id must convert to Integer; otherwise binding fails and the service is not reached.
        return ApiResponse.success(approveParamService.findById(id));
    }

    /**
     * 获取配置信息
     * @return
     */
    @ApiOperation("获取配置信息")
    @GetMapping("/getApproveParamData")
    @RequiresPermissions("business:approveparam:query")
    public ApiResponse<ApproveParamDataVO> getApproveParamData() {
        // The literal GET /getApproveParamData is preferred over /{id}, so its name is never
        // parsed as an id. It takes no input and requires the same query permission as paging.
        return ApiResponse.success(approveParamService.getApproveParamData());
    }
  
}

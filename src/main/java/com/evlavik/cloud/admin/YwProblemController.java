/*
 * Handles problem reports under /cloudService/business/ywProblem, delegating each request to the
 * problem service and wrapping results in ApiResponse. Filing a report is marked @LoginNoRequired
 * and takes neither a token header nor a permission code, while the remaining endpoints declare
 * both. Turning a problem into a work order goes through editProblem, which hands the service the
 * problem with the login user attached together with the injected work-order service. Lookup by
 * problem id and lookup by work order id share getDetail, each passing null for the key it does
 * not use.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwProblem;
import com.evlavik.service.business.YwProblemService;
import com.evlavik.service.business.impl.YwWorkorderServiceImpl;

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
 * 运维问题上报信息表接口
 */
@Api(tags={"运维问题上报信息表"})
@RestController
@RequestMapping("/cloudService/business/ywProblem")
public class YwProblemController extends BaseController {

    @Autowired
    private YwProblemService ywProblemService;
    // Injected as the concrete implementation class, not an interface, and used only as an
    // argument to editProblem.
    @Autowired
    private YwWorkorderServiceImpl ywWorkorderService;
    /**
    * 新建
    */
    @LoginNoRequired
    @PreventRepeat
    @ApiOperation(value = "问题提报")
    @PostMapping(value = "/create")
    public ApiResponse create(@RequestBody YwProblem ywProblem) {
        // No login user is attached, matching the absence of a token parameter on this route.
        return ApiResponse.success(ywProblemService.create(ywProblem));
    }

        /**
    * 处理转工单
    */
    @SuppressWarnings("unchecked")
    @ApiOperation(value = "转工单")
    @PostMapping(value = "/editProblem")
    @CloudRequiredPermission("business:ywproblem:update")
    public ApiResponse editProblem(@RequestBody YwProblem ywProblem, @RequestHeader("dm_user_token") String token) {
        // The operator must be set on the problem before editProblem runs so the service receives
        // it with the submitted changes.
        ywProblem.setLoginUserInfo(getLoginUser(token));
        // The work-order service is passed in per call, so the problem service works with this
        // controller's injected instance.
        ywProblemService.editProblem(ywProblem, ywWorkorderService);
        return ApiResponse.success(null);
    }

    /**
    * 根据ID删除
    */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:ywproblem:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        ywProblemService.deleteById(id);

    return ApiResponse.success(null);
    }

    /**
    * 批量删除
    */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:ywproblem:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // Same parsing as the other batch deletes: "4,9" becomes [4, 9], while an empty or
        // space-padded part makes Integer.valueOf throw NumberFormatException before the service
        // is called.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for(String id : idArray){
        idList.add(Integer.valueOf(id));
        }
        ywProblemService.deleteByIdInBatch(idList);

    return ApiResponse.success(null);
    }
    /**
     * 根据ID修改
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:ywproblem:update")
    public ApiResponse updateById(@RequestBody YwProblem ywProblem, @RequestHeader("dm_user_token") String token) {
        // Unlike editProblem, this update passes the body without a login user.
        ywProblemService.updateById(ywProblem);
    return ApiResponse.success(null);
    }

    /**
    * 分页查询
    */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:ywproblem:query")
    public ApiResponse<PageData<YwProblem>> findPage(@RequestBody PageWrap<YwProblem> pageWrap, @RequestHeader("dm_user_token") String token) {
    return ApiResponse.success(ywProblemService.findPage(pageWrap));
    }

    /**
    * 导出Excel
    */
    @SuppressWarnings("unchecked")
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:ywproblem:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwProblem> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Exports the records of the same paged query as findPage, written directly to the
        // response.
        ExcelExporter.build(YwProblem.class).export(ywProblemService.findPage(pageWrap).getRecords(),"运维问题上报信息表",response);
    }

    /**
    * 根据ID查询
    */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:ywproblem:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
    // A null workorderId makes getDetail select by problem id.
    return ApiResponse.success(ywProblemService.getDetail(id,null));
    }

    /**
     * 根据工单查询
     */
    @ApiOperation(value = "根据工单查询")
    @GetMapping(value = "/getByWorkorderId")
    @CloudRequiredPermission("business:ywproblem:query")
    public ApiResponse getByWorkorderId(@RequestParam Integer workorderId, @RequestHeader("dm_user_token") String token) {
    // Same getDetail with the arguments reversed: a null problem id and the work order id select
    // the problem linked to that work order.
    return ApiResponse.success(ywProblemService.getDetail(null,workorderId));
    }

}

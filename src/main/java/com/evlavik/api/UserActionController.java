/*
 * Serves REST endpoints under /business/userAction that create, delete, update, page through,
 * export and read UserAction records, and each endpoint requires a Shiro permission string. Every
 * handler passes its input, parsed where needed, to the injected UserActionService and wraps the
 * result in ApiResponse.success. The exception is exportExcel, which writes a file to the servlet
 * response instead. The controller keeps no state beyond the service reference, so the endpoints
 * can be called in any order.
 */
package com.evlavik.api;

import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.UserAction;
import com.evlavik.service.business.UserActionService;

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
 * 人员操作记录日志前端控制器
 */
@Api(tags = "人员操作记录日志")
@RestController
@RequestMapping("/business/userAction")
public class UserActionController extends BaseController {
    /**
     * Spring injects this service, and every handler delegates its work to it.
     */
    @Autowired
    private UserActionService userActionService;

    /**
     * 新建
     * @param userAction
     * @return
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:useraction:create")
    public ApiResponse create(@RequestBody UserAction userAction){
        // Whatever the service's create returns goes back as the response data; in this controller
        // only this handler carries @PreventRepeat.
        return ApiResponse.success(userActionService.create(userAction));
    }

    /**
     * 根据ID删除
     * @param id 数据ID
     * @return
     */
    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:useraction:delete")
    public ApiResponse deleteById(@PathVariable Integer id){
        // The response carries null data, so the client learns only that the call finished without
        // an exception.
        userActionService.deleteById(id);
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     * @param ids 数据ID多个逗号分隔
     * @return
     */
    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:useraction:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids){
       // Spring matches the literal /delete/batch before the /delete/{id} pattern, so "batch" is
       // never taken as an id. Splitting "3,7,12" gives three tokens, and "3,7," gives just "3"
       // and "7" because String.split drops trailing empty tokens.
       String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id:idArray){
            // Integer.valueOf rejects empty or padded tokens, so "3,,7", "3, 7" or an empty ids
            // value throws NumberFormatException here. Every token is parsed before the service
            // call, so one bad token means nothing is deleted.
            idList.add(Integer.valueOf(id));
        }
        // The service gets the whole list in one call, in request order and with any duplicate ids
        // kept.
        userActionService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    /**
     * 根据ID修改
     * @param userAction
     * @return
     */
    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:useraction:update")
    public ApiResponse updateById(@RequestBody UserAction userAction){
        // The posted entity, including its id, is passed on unchanged, and the response carries
        // null data.
        userActionService.updateById(userAction);
        return ApiResponse.success(null);
    }

    /**
     * 分页查询
     * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
     * @return
     */
    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:useraction:query")
    public ApiResponse<PageData<UserAction>> findPage(@RequestBody PageWrap<UserAction> pageWrap){
        // The same PageWrap shape also drives exportExcel, and both handlers call the same service
        // method with it.
        return ApiResponse.success(userActionService.findPage(pageWrap));
    }
    /**
     * 导出Excel
     * @param pageWrap 包含分页数据，查询类型，排序字段信息，当前操作用户信息
     * @param response 返回给前端的响应，用以返回文件流
     */
    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:useraction:exportExcel")
    public void exportExcel(@RequestBody PageWrap<UserAction> pageWrap, HttpServletResponse response){
        // Rows come from getRecords of the same findPage result that /page returns. The export
        // therefore holds what that listing yields for this pageWrap. The export needs its own
        // exportExcel permission rather than the query permission, and this handler returns no
        // ApiResponse.
        ExcelExporter.build(UserAction.class).export(userActionService.findPage(pageWrap).getRecords(), "人员操作记录日志", response);
    }

    /**
     * 根据ID查询
     * @param id 数据ID
     * @return
     */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:useraction:query")
    public ApiResponse findById(@PathVariable Integer id){
        // A path segment that cannot convert to Integer fails during binding, before the service
        // is called; the POST-only /page and /create do not compete with this GET route.
        return ApiResponse.success(userActionService.findById(id));
    }
  
}

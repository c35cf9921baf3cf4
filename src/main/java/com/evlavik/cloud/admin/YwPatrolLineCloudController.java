/*
 * Serves REST endpoints under /cloudService/business/ywPatrolLine that create, delete, update,
 * page through, export and fetch YwPatrolLine records by forwarding each request to
 * YwPatrolLineService. Every handler requires the dm_user_token header, and every handler except
 * findById passes it to the inherited getLoginUser. The resolved user goes onto the entity or
 * query model, or beside the ids for deletes, before the service runs. Results come back wrapped
 * in ApiResponse.success, except the Excel export, which writes to the servlet response itself.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwPatrolLine;
import com.evlavik.service.business.YwPatrolLineService;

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
 * 运维巡检路线信息表Controller
 */
@Api(tags = "运维巡检路线信息表")
@RestController
@RequestMapping("/cloudService/business/ywPatrolLine")
public class YwPatrolLineCloudController extends BaseController {

    /**
     * Injected service that every handler in this controller delegates to.
     */
    @Autowired
    private YwPatrolLineService ywPatrolLineService;

    /**
     * Create is the only endpoint here marked PreventRepeat, and the only write that returns the
     * service's result to the caller.
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:ywpatrolline:create")
    public ApiResponse create(@RequestBody YwPatrolLine ywPatrolLine,  @RequestHeader("dm_user_token") String token) {
        // The login user is attached to the entity before the service call, so the service
        // receives both the posted fields and who posted them.
        ywPatrolLine.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywPatrolLineService.create(ywPatrolLine));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:ywpatrolline:delete")
    public ApiResponse deleteById(@PathVariable Integer id,  @RequestHeader("dm_user_token") String token) {
        // With no request body to carry it, the login user is passed to the service as a separate
        // argument next to the id.
        ywPatrolLineService.deleteById(id,getLoginUser(token));
        // Success carries no data; it is returned once deleteById comes back without throwing.
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:ywpatrolline:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,  @RequestHeader("dm_user_token") String token) {
        // The ids parameter is comma separated, e.g. "3,7,12" becomes [3, 7, 12]. A trailing comma
        // is harmless because split drops trailing empty strings.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            // A blank or non-numeric piece such as "3,,7" or "3, 7" makes Integer.valueOf throw
            // NumberFormatException before the service is called, so none of the ids are deleted.
            idList.add(Integer.valueOf(id));
        }
        ywPatrolLineService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:ywpatrolline:update")
    public ApiResponse updateById(@RequestBody YwPatrolLine ywPatrolLine,  @RequestHeader("dm_user_token") String token) {
        // Same pattern as create: the user info travels on the entity, and the service decides
        // which fields are written.
        ywPatrolLine.setLoginUserInfo(getLoginUser(token));
        ywPatrolLineService.updateById(ywPatrolLine);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "更新状态")
    @PostMapping(value = "/updateStatusById")
    @CloudRequiredPermission("business:ywpatrolline:update")
    public ApiResponse updateStatusById(@RequestBody YwPatrolLine ywPatrolLine,  @RequestHeader("dm_user_token") String token) {
        // Attaches the user the same way as updateById; which fields change for a status update is
        // decided entirely by updateStatusById.
        ywPatrolLine.setLoginUserInfo(getLoginUser(token));
        ywPatrolLineService.updateStatusById(ywPatrolLine);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:ywpatrolline:query")
    public ApiResponse<PageData<YwPatrolLine>> findPage(@RequestBody PageWrap<YwPatrolLine> pageWrap,  @RequestHeader("dm_user_token") String token) {
        // The body must contain a model, or getModel() returns null and this line throws before
        // any query runs. The login user is set on that filter model.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywPatrolLineService.findPage(pageWrap));
    }
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:ywpatrolline:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwPatrolLine> pageWrap, HttpServletResponse response,  @RequestHeader("dm_user_token") String token) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        // The export reuses findPage with the same page settings and writes only getRecords() of
        // that one result. The sheet therefore holds the requested page, under a fixed table
        // title.
        ExcelExporter.build(YwPatrolLine.class).export(ywPatrolLineService.findPage(pageWrap).getRecords(), "运维巡检路线信息表", response);
    }
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:ywpatrolline:query")
    public ApiResponse findById(@PathVariable Integer id,  @RequestHeader("dm_user_token") String token) {
        // The token header must still be present for Spring to bind the request, but this lookup
        // never resolves a login user from it.
        return ApiResponse.success(ywPatrolLineService.getDetail(id));
    }

}

/*
 * Serves REST endpoints under /cloudService/business/ywPatrolScheme to create, delete, update,
 * enable or disable, page, export and fetch YwPatrolScheme records via YwPatrolSchemeService. All
 * handlers require the dm_user_token header. Every handler except findById resolves it through
 * getLoginUser. The resulting user is set on the posted entity or the page model, or passed beside
 * the ids when deleting, before the service call. Export streams a spreadsheet into the servlet
 * response; the rest wrap their outcome in ApiResponse.success.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwPatrolScheme;
import com.evlavik.service.business.YwPatrolSchemeService;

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
 * 运维巡检计划信息表Controller
 */
@Api(tags = "运维巡检计划信息表")
@RestController
@RequestMapping("/cloudService/business/ywPatrolScheme")
public class YwPatrolSchemeCloudController extends BaseController {

    /**
     * Injected service that performs the work of every endpoint below.
     */
    @Autowired
    private YwPatrolSchemeService ywPatrolSchemeService;

    /**
     * The only endpoint with PreventRepeat. It also differs from the other writes by returning the
     * service's create result instead of null.
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:ywpatrolscheme:create")
    public ApiResponse create(@RequestBody YwPatrolScheme ywPatrolScheme,  @RequestHeader("dm_user_token") String token) {
        // The user info is stored on the entity so the service sees it with the scheme data.
        ywPatrolScheme.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywPatrolSchemeService.create(ywPatrolScheme));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:ywpatrolscheme:delete")
    public ApiResponse deleteById(@PathVariable Integer id,  @RequestHeader("dm_user_token") String token) {
        // With no body to carry it, the login user is handed over as a second argument next to the
        // path id.
        ywPatrolSchemeService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:ywpatrolscheme:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,  @RequestHeader("dm_user_token") String token) {
        // Expects ids like "2,5,8", giving [2, 5, 8]. split drops trailing empty strings, so
        // "2,5," still yields two ids.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            // Integer.valueOf throws NumberFormatException on an empty or non-numeric piece such
            // as "2,,5", aborting the request before any deletion is attempted.
            idList.add(Integer.valueOf(id));
        }
        ywPatrolSchemeService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:ywpatrolscheme:update")
    public ApiResponse updateById(@RequestBody YwPatrolScheme ywPatrolScheme,  @RequestHeader("dm_user_token") String token) {
        // The login user is attached before the update; the service decides which fields are
        // written.
        ywPatrolScheme.setLoginUserInfo(getLoginUser(token));
        ywPatrolSchemeService.updateById(ywPatrolScheme);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "启用禁用")
    @PostMapping(value = "/updateStatus")
    @CloudRequiredPermission("business:ywpatrolscheme:update")
    public ApiResponse updateStatus(@RequestBody YwPatrolScheme ywPatrolScheme,  @RequestHeader("dm_user_token") String token) {
        // Enable or disable goes through its own service method, updateStatus, rather than
        // updateById, with the same user attachment. The new state comes from the posted entity.
        ywPatrolScheme.setLoginUserInfo(getLoginUser(token));
        ywPatrolSchemeService.updateStatus(ywPatrolScheme);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:ywpatrolscheme:query")
    public ApiResponse<PageData<YwPatrolScheme>> findPage(@RequestBody PageWrap<YwPatrolScheme> pageWrap,  @RequestHeader("dm_user_token") String token) {
        // getModel() must be non-null in the request body, otherwise this throws before querying.
        // The login user is added to that filter model.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywPatrolSchemeService.findPage(pageWrap));
    }
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:ywpatrolscheme:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwPatrolScheme> pageWrap, HttpServletResponse response,  @RequestHeader("dm_user_token") String token) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        // The sheet is built only from getRecords() of one findPage call with the posted page
        // settings. It holds that page of results under a fixed table title.
        ExcelExporter.build(YwPatrolScheme.class).export(ywPatrolSchemeService.findPage(pageWrap).getRecords(), "运维巡检计划信息表", response);
    }
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:ywpatrolscheme:query")
    public ApiResponse findById(@PathVariable Integer id,  @RequestHeader("dm_user_token") String token) {
        // Unlike the point and line controllers, this lookup calls the service's findById rather
        // than getDetail. The token header must be present but is never resolved here.
        return ApiResponse.success(ywPatrolSchemeService.findById(id));
    }

}

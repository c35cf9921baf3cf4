/*
 * Serves REST endpoints under /cloudService/business/ywPatrolPoint that create, delete, update,
 * page, list, export and fetch YwPatrolPoint records through YwPatrolPointService. Each handler
 * takes the dm_user_token header. Most handlers turn it into a login user with getLoginUser and
 * hand that to the service, either on the entity or query model or as an extra argument for
 * deletes. The list and findById handlers never resolve the token. Excel export writes the file
 * straight to the servlet response; all other handlers return ApiResponse.success.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwPatrolPoint;
import com.evlavik.service.business.YwPatrolPointService;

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
 * 运维巡检点信息表Controller
 */
@Api(tags = "运维巡检点信息表")
@RestController
@RequestMapping("/cloudService/business/ywPatrolPoint")
public class YwPatrolPointCloudController extends BaseController {

    /**
     * Injected service behind every endpoint of this controller.
     */
    @Autowired
    private YwPatrolPointService ywPatrolPointService;

    /**
     * Marked PreventRepeat, unlike the other endpoints. It returns the service's create result
     * inside the success response.
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:ywpatrolpoint:create")
    public ApiResponse create(@RequestBody YwPatrolPoint ywPatrolPoint,  @RequestHeader("dm_user_token") String token) {
        // The user info rides on the posted entity, so the service gets it together with the new
        // point's fields.
        ywPatrolPoint.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywPatrolPointService.create(ywPatrolPoint));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:ywpatrolpoint:delete")
    public ApiResponse deleteById(@PathVariable Integer id,  @RequestHeader("dm_user_token") String token) {
        // The delete has no body, so the login user is given to the service directly alongside the
        // path id.
        ywPatrolPointService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:ywpatrolpoint:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,  @RequestHeader("dm_user_token") String token) {
        // Turns "4,9" into [4, 9]. A trailing comma yields no extra element, because split
        // discards trailing empty strings.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            // Any empty or non-numeric piece (e.g. "4,,9" or "a") throws NumberFormatException
            // here, before the service is reached, so nothing is deleted.
            idList.add(Integer.valueOf(id));
        }
        ywPatrolPointService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:ywpatrolpoint:update")
    public ApiResponse updateById(@RequestBody YwPatrolPoint ywPatrolPoint,  @RequestHeader("dm_user_token") String token) {
        // The login user is attached before updating; which columns are written is up to the
        // service's updateById.
        ywPatrolPoint.setLoginUserInfo(getLoginUser(token));
        ywPatrolPointService.updateById(ywPatrolPoint);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:ywpatrolpoint:query")
    public ApiResponse<PageData<YwPatrolPoint>> findPage(@RequestBody PageWrap<YwPatrolPoint> pageWrap,  @RequestHeader("dm_user_token") String token) {
        // Requires a non-null model in the page request, otherwise getModel() yields null and this
        // throws. The user info is added to that filter.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywPatrolPointService.findPage(pageWrap));
    }
    @ApiOperation(value = "列表查询")
    @PostMapping(value = "/list")
    @CloudRequiredPermission("business:ywpatrolpoint:query")
    public ApiResponse<List<YwPatrolPoint>> list(@RequestBody YwPatrolPoint pageWrap,  @RequestHeader("dm_user_token") String token) {
        // Unlike findPage, this passes the posted YwPatrolPoint to findList unchanged, with no
        // login user attached and no paging.
        return ApiResponse.success(ywPatrolPointService.findList(pageWrap));
    }
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:ywpatrolpoint:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwPatrolPoint> pageWrap, HttpServletResponse response,  @RequestHeader("dm_user_token") String token) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        // Builds the sheet from the records of a single findPage call with the same page settings.
        // The export therefore contains that page, not a separate unpaged query.
        ExcelExporter.build(YwPatrolPoint.class).export(ywPatrolPointService.findPage(pageWrap).getRecords(), "运维巡检点信息表", response);
    }
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:ywpatrolpoint:query")
    public ApiResponse findById(@PathVariable Integer id,  @RequestHeader("dm_user_token") String token) {
        // The token header is required for the request to bind, but this handler returns
        // getDetail's result without resolving a user.
        return ApiResponse.success(ywPatrolPointService.getDetail(id));
    }

}

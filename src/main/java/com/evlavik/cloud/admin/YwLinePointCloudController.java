/*
 * Exposes HTTP endpoints under /cloudService/business/ywLinePoint that create, delete, update,
 * page, export and fetch YwLinePoint records, each tagged with a business:ywlinepoint permission
 * string. Every handler reads the dm_user_token header. All but the single-record lookup turn that
 * token into a login user through the inherited getLoginUser and hand it to the service, either on
 * the entity or as a separate argument. The controller holds no state of its own beyond the
 * injected YwLinePointService, which does the persistence work. It wraps each result in
 * ApiResponse.success, except the export, which writes straight to the servlet response.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwLinePoint;
import com.evlavik.service.business.YwLinePointService;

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
 * 运维巡检路线关联巡检点关联表 控制类
 */
@Api(tags = "运维巡检路线关联巡检点关联表")
@RestController
@RequestMapping("/cloudService/business/ywLinePoint")
public class YwLinePointCloudController extends BaseController {

    @Autowired
    private YwLinePointService ywLinePointService;

    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission(value = "business:ywlinepoint:create")
    public ApiResponse create(@RequestBody YwLinePoint ywLinePoint, @RequestHeader("dm_user_token") String token) {
        // The login user rides on the entity, so the service's create sees who made the request;
        // the response payload is whatever that create call returns.
        ywLinePoint.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(ywLinePointService.create(ywLinePoint));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission(value = "business:ywlinepoint:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Here the login user is passed to the service as its own argument, unlike create and
        // update, which carry it on the entity.
        ywLinePointService.deleteById(id, this.getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission(value = "business:ywlinepoint:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // ids is a comma-separated list, so "3,7" gives [3, 7]. A blank or non-numeric entry, such
        // as the empty middle of "3,,7" or " 7" in "3, 7", makes Integer.valueOf throw
        // NumberFormatException before the service is called. A trailing comma is dropped by
        // split.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywLinePointService.deleteByIdInBatch(idList, this.getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission(value = "business:ywlinepoint:update")
    public ApiResponse updateById(@RequestBody YwLinePoint ywLinePoint, @RequestHeader("dm_user_token") String token) {
        ywLinePoint.setLoginUserInfo(this.getLoginUser(token));
        ywLinePointService.updateById(ywLinePoint);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission(value = "business:ywlinepoint:query")
    public ApiResponse<PageData<YwLinePoint>> findPage(@RequestBody PageWrap<YwLinePoint> pageWrap, @RequestHeader("dm_user_token") String token) {
        // The wrapper must carry a model, since it is dereferenced here to store the login user
        // for the service's query.
        pageWrap.getModel().setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(ywLinePointService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission(value = "business:ywlinepoint:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwLinePoint> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        pageWrap.getModel().setLoginUserInfo(this.getLoginUser(token));
        // Writes the records of the same findPage call that the /page endpoint makes, so the
        // paging values in the request also bound the exported rows.
        ExcelExporter.build(YwLinePoint.class)
            .export(ywLinePointService.findPage(pageWrap).getRecords(), "运维巡检路线关联巡检点关联表", response);
    }

    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission(value = "business:ywlinepoint:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // No login user is resolved here, though the dm_user_token header is still required by the
        // mapping.
        return ApiResponse.success(ywLinePointService.findById(id));
    }

}

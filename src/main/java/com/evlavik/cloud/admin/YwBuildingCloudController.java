/*
 * Serves YwBuilding records under /cloudService/business/ywBuilding with create, single and batch
 * delete, update, paged and unpaged queries, Excel export and lookup by id, with each endpoint
 * tied to a business:ywbuilding permission code. The caller's dm_user_token header is resolved
 * through the inherited getLoginUser. The result is either set on the entity or passed next to the
 * id, and YwBuildingService then does the work. Endpoints with no data to return answer
 * ApiResponse.success(null) once the service call has returned.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwBuilding;
import com.evlavik.service.business.YwBuildingService;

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
 * <p>
 * 运维楼宇信息表 前端控制器
 * </p>
 *
 */
@Api(tags = "运维楼宇信息表")
@RestController
@RequestMapping("/cloudService/business/ywBuilding")
public class YwBuildingCloudController extends BaseController {

    @Autowired
    private YwBuildingService ywBuildingService;
    /**
     * 新建
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywbuilding:create")
    public ApiResponse create(@RequestBody YwBuilding ywBuilding, @RequestHeader("dm_user_token") String stoken) {
        // Setting the login user on the body before create lets the service read the caller from
        // the entity it stores; the return value of create becomes the payload.
        ywBuilding.setLoginUserInfo(getLoginUser(stoken));
        return ApiResponse.success(ywBuildingService.create(ywBuilding));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywbuilding:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String stoken) {
        ywBuildingService.deleteById(id,getLoginUser(stoken));
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:ywbuilding:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String stoken) {
        // Splitting on commas turns "4,9" into ["4", "9"]; String.split drops trailing empty
        // pieces, so "4,9," gives the same two ids.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String s : idArray) {
            // Integer.valueOf rejects empty or non-numeric pieces, as in "4,,9" or "4, 9", with
            // NumberFormatException, so a malformed list fails the request before
            // deleteByIdInBatch runs.
            idList.add(Integer.valueOf(s));
        }
        ywBuildingService.deleteByIdInBatch(idList,getLoginUser(stoken));
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywbuilding:update")
    public ApiResponse updateById(@RequestBody YwBuilding ywBuilding, @RequestHeader("dm_user_token") String stoken) {
        ywBuilding.setLoginUserInfo(getLoginUser(stoken));
        ywBuildingService.updateById(ywBuilding);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywbuilding:query")
    public ApiResponse<PageData<YwBuilding>> findPage(@RequestBody PageWrap<YwBuilding> pageWrap, @RequestHeader("dm_user_token") String stoken) {
        // getModel() is dereferenced directly, so the request body must include a model object for
        // the login user to be set on.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(stoken));
        return ApiResponse.success(ywBuildingService.findPage(pageWrap));
    }

    @ApiOperation("查询列表")
    @PostMapping("/list")
    @CloudRequiredPermission("business:ywbuilding:query")
    public ApiResponse<List<YwBuilding>> findList(@RequestBody YwBuilding model, @RequestHeader("dm_user_token") String stoken) {
        // The login user is set on the filter model, so findList receives the same caller context
        // that findPage gets through pageWrap.
        model.setLoginUserInfo(getLoginUser(stoken));
        return ApiResponse.success(ywBuildingService.findList(model));
    }


    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:ywbuilding:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwBuilding> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String stoken) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(stoken));
        // Only the records of the page that pageWrap selects are exported, because the rows come
        // from findPage(...).getRecords(). ExcelExporter writes into the response directly, hence
        // the void return.
        ExcelExporter.build(YwBuilding.class).export(ywBuildingService.findPage(pageWrap).getRecords(), "运维楼宇信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywbuilding:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String stoken) {
        return ApiResponse.success(ywBuildingService.findById(id));
    }


}

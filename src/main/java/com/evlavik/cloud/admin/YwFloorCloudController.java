/*
 * Serves REST endpoints under /cloudService/business/ywFloor that create, delete, update, page,
 * list, export and fetch YwFloor records, each delegating to YwFloorService. The dm_user_token
 * header is required on every handler. Writes, paging, listing and export resolve it through the
 * inherited getLoginUser and attach the login user to the entity or filter model before calling
 * the service. Deletes pass the login user beside the ids, and the single-record fetch goes
 * through findById.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwFloor;
import com.evlavik.service.business.YwFloorService;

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
 * 运维楼层信息表Cloud
 *
 */
@Api(tags = "运维楼层信息表")
@RestController
@RequestMapping("/cloudService/business/ywFloor")
public class YwFloorCloudController extends BaseController {

    /**
     * The injected floor service behind every endpoint; the controller holds no other state.
     */
    @Autowired
    private YwFloorService ywFloorService;

    /**
     * 新建
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission(value = "business:ywfloor:create")
    public ApiResponse create(@RequestBody YwFloor ywFloor, @RequestHeader("dm_user_token") String token){
        // The login user is attached before create, and the created result becomes the response
        // payload.
        ywFloor.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywFloorService.create(ywFloor));
    }

    /**
     * 根据ID删除
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission(value = "business:ywfloor:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // With no body to carry it, the login user goes to deleteById as an extra argument.
        ywFloorService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission(value = "business:ywfloor:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token){
        // Converts the comma-separated ids to integers, e.g. "1,4,6" becomes [1, 4, 6]. An empty
        // or space-padded entry throws NumberFormatException before the service runs.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for(String id:idArray){
            idList.add(Integer.valueOf(id));
        }
        // The complete id list and the login user are handed over in one call.
        ywFloorService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 根据ID修改
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission(value = "business:ywfloor:update")
    public ApiResponse updateById(@RequestBody YwFloor ywFloor, @RequestHeader("dm_user_token") String token){
        // The login user is placed on the floor before updateById; success carries no payload.
        ywFloor.setLoginUserInfo(getLoginUser(token));
        ywFloorService.updateById(ywFloor);
        return ApiResponse.success(null);
    }

    /**
     * 分页查询
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission(value = "business:ywfloor:query")
    public ApiResponse<PageData<YwFloor>> findPage(@RequestBody PageWrap<YwFloor> pageWrap, @RequestHeader("dm_user_token") String token){
        // The body must include a model, as the login user is set on it before paging.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywFloorService.findPage(pageWrap));
    }

    /**
     * 列表查询
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/list")
    @CloudRequiredPermission(value = "business:ywfloor:query")
    public ApiResponse<List<YwFloor>> findList(@RequestBody YwFloor pageWrap, @RequestHeader("dm_user_token") String token){
        // Despite its parameter name, the body here is a plain YwFloor used as a filter; it gets
        // the login user before findList returns all matches unpaged.
        pageWrap.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywFloorService.findList(pageWrap));
    }

    /**
     * 导出Excel
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission(value = "business:ywfloor:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwFloor> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Prepared the same way as findPage, so the export uses the same filters and page
        // settings.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        // Only the requested page's records are written to the sheet, which goes straight into the
        // response.
        ExcelExporter.build(YwFloor.class)
            .export(ywFloorService.findPage(pageWrap).getRecords(), "运维楼层信息表", response);
    }

    /**
     * 根据ID查询
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission(value = "business:ywfloor:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // Looks the floor up through findById, not getDetail, and returns it as the payload.
        return ApiResponse.success(ywFloorService.findById(id));
    }

}

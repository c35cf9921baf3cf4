/*
 * Exposes REST endpoints under /cloudService/business/ywMaterial to create, delete, update, page,
 * export, fetch and bulk-import YwMaterial records, each gated by a CloudRequiredPermission key.
 * Every handler requires the dm_user_token header and hands the work to the injected
 * YwMaterialService. The create, updateById and import handlers also resolve the caller through
 * the inherited getLoginUser before delegating. Results are wrapped in ApiResponse.success, except
 * the Excel export, which writes straight to the servlet response.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwMaterial;
import com.evlavik.service.business.YwMaterialService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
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
import org.springframework.web.multipart.MultipartFile;

/**
 * 运维资产信息表 控制类
 */
@Api(tags = "运维资产信息表")
@RestController
@RequestMapping("/cloudService/business/ywMaterial")
public class YwMaterialController extends BaseController {

    /**
     * Single service that every endpoint below delegates to; the controller keeps no other state.
     */
    @Autowired
    private YwMaterialService ywMaterialService;

    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission(value = "business:ywmaterial:create")
    public ApiResponse create(@RequestBody YwMaterial ywMaterial, @RequestHeader("dm_user_token") String token) {
        // The login user is attached to the entity before delegation so the service receives it
        // together with the submitted fields; the service's return value becomes the response
        // payload.
        ywMaterial.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(ywMaterialService.create(ywMaterial));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission(value = "business:ywmaterial:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Only the path id is used here, but the token header is still a required binding, so a
        // request without it is rejected before this line runs.
        ywMaterialService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission(value = "business:ywmaterial:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // Splits a comma-separated list, e.g. ids=3,7,12 gives [3, 7, 12]; String.split drops
        // trailing empty pieces so 3,7, gives [3, 7], but an inner empty piece or a space, as in
        // 3,,7 or 3, 7, makes Integer.valueOf throw NumberFormatException before anything is
        // deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // All parsed ids go to the service in one call.
        ywMaterialService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission(value = "business:ywmaterial:update")
    public ApiResponse updateById(@RequestBody YwMaterial ywMaterial, @RequestHeader("dm_user_token") String token) {
        // As in create, the caller's identity travels on the entity into the service.
        ywMaterial.setLoginUserInfo(this.getLoginUser(token));
        ywMaterialService.updateById(ywMaterial);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改状态")
    @PostMapping(value = "/updateStatus")
    @CloudRequiredPermission(value = "business:ywmaterial:update")
    public ApiResponse updateStatus(@RequestBody YwMaterial ywMaterial, @RequestHeader("dm_user_token") String token) {
        // The body is passed on as received; unlike updateById, no login user is attached here.
        ywMaterialService.updateStatus(ywMaterial);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission(value = "business:ywmaterial:query")
    public ApiResponse<PageData<YwMaterial>> findPage(@RequestBody PageWrap<YwMaterial> pageWrap, @RequestHeader("dm_user_token") String token) {
        // The PageWrap carries paging parameters plus a YwMaterial filter model and is handed to
        // the service unchanged.
        return ApiResponse.success(ywMaterialService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission(value = "business:ywmaterial:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwMaterial> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Only the records of the page selected by pageWrap are exported, not the whole table; the
        // workbook titled 物料信息表 is written to the response and nothing is returned as JSON.
        ExcelExporter.build(YwMaterial.class)
            .export(ywMaterialService.findPage(pageWrap).getRecords(), "物料信息表", response);
    }

    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission(value = "business:ywmaterial:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Returns whatever getDetail yields for the id, wrapped in a success response.
        return ApiResponse.success(ywMaterialService.getDetail(id));
    }


    @ApiOperation(value = "物料信息导入")
    @PostMapping(value = "/importMaterialBatch")
    @CloudRequiredPermission(value = "business:ywmaterial:create")
    @ApiImplicitParams({
            // Describes the upload for Swagger as a required file parameter; the actual binding
            // comes from the MultipartFile argument below.
            @ApiImplicitParam(name = "file", value = "file", required = true, paramType = "query", dataType = "file", dataTypeClass = File.class)
    })
    public ApiResponse importMaterialBatch(@ApiParam(value = "file") MultipartFile file, @RequestHeader("dm_user_token") String token) {
        // The uploaded file and the caller resolved from the token go to the service together, and
        // its result becomes the payload.
        return ApiResponse.success(ywMaterialService.importMaterialBatch(file, getLoginUser(token)));
    }
}

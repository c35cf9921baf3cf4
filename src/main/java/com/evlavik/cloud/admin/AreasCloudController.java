/*
 * Exposes REST endpoints for the province, city and district table, each delegating to
 * AreasService and wrapping the result in ApiResponse, except the Excel export, which writes to
 * the servlet response. Every endpoint declares a required dm_user_token header, so Spring rejects
 * a request that lacks it before the method runs. The create and update endpoints attach the login
 * user resolved from that token onto the entity before calling the service. The tree and parent
 * lookups first copy the incoming AreasDto into a new Areas, which is the type the service methods
 * accept.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.dto.AreasDto;
import com.evlavik.dao.business.model.Areas;
import com.evlavik.service.business.AreasService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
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
 *  省市区信息表（Controller层）
 */
@Api(tags = "省市区信息表")
@RestController
@RequestMapping("/cloudService/business/areas")    
public class AreasCloudController extends BaseController{
    /**
     * The single service that every endpoint below delegates to.
     */
    @Autowired
    private AreasService areasService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:areas:create")
    public ApiResponse create(@RequestBody Areas areas ,@RequestHeader("dm_user_token") String token){
        // The login user is set before create so the service receives it on the entity.
        areas.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(areasService.create(areas));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:areas:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        areasService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:areas:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token){
        // Trailing empty pieces are dropped by split, so "3,7," gives [3, 7]. Empty middle pieces
        // are not dropped, so "3,,7" or an empty ids string fails on Integer.valueOf, as does a
        // padded piece like " 7", and the service is not called.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        areasService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:areas:update")
    public ApiResponse updateById(@RequestBody Areas areas, @RequestHeader("dm_user_token") String token){
        // Same as in create: the token's login user travels on the entity into updateById.
        areas.setLoginUserInfo(getLoginUser(token));
        areasService.updateById(areas);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    public ApiResponse<PageData<Areas>> findPage(@RequestBody PageWrap<Areas> pageWrap, @RequestHeader("dm_user_token") String token){
        return ApiResponse.success(areasService.findPage(pageWrap));
    }
    @ApiOperation("全部树形查询")
    @PostMapping("/treeList")
    public ApiResponse<List<Areas>> treeList(@RequestBody AreasDto pageWrap, @RequestHeader("dm_user_token") String token){
        Areas areas = new Areas();
        // Only same-named, type-compatible properties are copied, so fields absent from the DTO
        // stay at their defaults on the new Areas.
        BeanUtils.copyProperties(pageWrap,areas);
        return ApiResponse.success(areasService.findList(areas));
    }

    @ApiOperation("根据父节点查下")
    @PostMapping("/listByParentId")
    public ApiResponse<List<Areas>> listByParentId(@RequestBody AreasDto pageWrap, @RequestHeader("dm_user_token") String token){
        Areas areas = new Areas();
        BeanUtils.copyProperties(pageWrap,areas);
        // Here the copied entity goes to listByParentId rather than findList.
        return ApiResponse.success(areasService.listByParentId(areas));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:areas:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Areas> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token){
        // Only the records of the page that pageWrap selects are exported, not the whole table;
        // the file is written straight to the response, hence the void return.
        ExcelExporter.build(Areas.class).export(areasService.findPage(pageWrap).getRecords(), "省市区信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:areas:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        return ApiResponse.success(areasService.findById(id));
    }
}

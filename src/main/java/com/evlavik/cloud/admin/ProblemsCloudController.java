/*
 * Exposes the exam-question endpoints under /cloudService/business/problems: create, delete by ID
 * or in batch, update, paged query, Excel export and lookup by ID, each checked by a
 * business:problems permission. Create and update first attach the logged-in user, resolved from
 * the dm_user_token header, to the entity. They then delegate to ProblemsService. The other
 * handlers pass their input straight to the service and wrap the result in ApiResponse.success.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Problems;
import com.evlavik.service.business.ProblemsService;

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
 * 试题信息表 前端控制器
 * </p>
 */
@Api(tags = "试题信息表")
@RestController
@RequestMapping("/cloudService/business/problems")
public class ProblemsCloudController  extends BaseController {

    /**
     * Injected by Spring; every handler delegates to this service.
     */
    @Autowired
    private ProblemsService problemsService;

    /**
     * PreventRepeat rejects duplicate submissions, and the permission check runs as declared by
     * CloudRequiredPermission.
     */
    @PreventRepeat
    @ApiOperation(value ="新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:problems:create")
    public ApiResponse create(@RequestBody Problems problems,@RequestHeader("dm_user_token") String token){
        // The user returned by the inherited getLoginUser for this token is stored on the entity
        // before the service call, so the service receives the creator together with the data.
        problems.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(problemsService.create(problems));
    }

    @ApiOperation(value ="根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:problems:delete")
    public  ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        problemsService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:problems:delete")
    public  ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token){
        // With ids "4,9" the service receives [4, 9]. A trailing comma is dropped by split, but an
        // empty or non-numeric entry throws NumberFormatException before any delete happens.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        problemsService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:problems:update")
    public ApiResponse updateById(@RequestBody Problems problems,@RequestHeader("dm_user_token") String token){
        // As in create, the token's user is attached so the service receives who made the change.
        problems.setLoginUserInfo(getLoginUser(token));
        problemsService.updateById(problems);
        return ApiResponse.success(null);
    }

    @ApiOperation(value ="分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:problems:query")
    public ApiResponse<PageData<Problems>> findPage(@RequestBody PageWrap<Problems> pageWrap,@RequestHeader("dm_user_token") String token) {
        // The body's PageWrap holds paging values and a Problems filter; the service's PageData is
        // returned as is.
        return ApiResponse.success(problemsService.findPage(pageWrap));
    }

    @ApiOperation(value ="导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:problems:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Problems> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
        // Exports only the records of the single page selected by pageWrap, because getRecords
        // returns one page. The columns come from the Problems model itself, and the file is
        // written into the response.
        ExcelExporter.build(Problems.class)
                .export(problemsService.findPage(pageWrap).getRecords(), "试题信息表", response);
    }

    @ApiOperation(value ="根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:problems:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        // Looks up by the path ID and wraps the service result, whatever it is, as a success.
        return ApiResponse.success(problemsService.findById(id));
    }

}

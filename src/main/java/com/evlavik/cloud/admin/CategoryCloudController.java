/*
 * Serves REST endpoints under /cloudService/business/category to create, delete, update, look up,
 * list and export category records, delegating each to CategoryService. Only create resolves the
 * dm_user_token header into a login user and attaches it. The other handlers pass ids, entities or
 * page wrappers to the service as received. There are two export endpoints: one sends a page of
 * categories and the other a child list from findChileList. findListByStatus builds its own filter
 * on the server instead of reading one from the request body.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Category;
import com.evlavik.service.business.CategoryService;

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
 * 分类信息表 前端控制器
 */
@Api(tags = "分类信息表")
@RestController
@RequestMapping("/cloudService/business/category")
public class CategoryCloudController extends BaseController {


    /**
     * Does the persistence and query work that every handler delegates to.
     */
    @Autowired
    private CategoryService categoryService;

    /**创建
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:category:create")
    public ApiResponse create(@RequestBody Category category,@RequestHeader("dm_user_token") String token) {
        // Create is the only handler here that attaches the caller, and the service result becomes
        // the response payload.
        category.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(categoryService.create(category));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:category:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The service receives only the id, with no caller.
        categoryService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:category:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
        // The comma-separated ids parse as in "4,7" to [4, 7]. An empty or non-numeric inner
        // segment makes Integer.valueOf throw NumberFormatException, so deleteByIdInBatch is never
        // reached.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        categoryService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:category:update")
    public ApiResponse updateById(@RequestBody Category category,@RequestHeader("dm_user_token") String token) {
        // The posted entity is passed through unchanged, with no login user attached.
        categoryService.updateById(category);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:category:query")
    public ApiResponse<PageData<Category>> findPage(@RequestBody PageWrap<Category> pageWrap,@RequestHeader("dm_user_token") String token) {
        // The wrapper goes to findPage exactly as posted.
        return ApiResponse.success(categoryService.findPage(pageWrap));
    }

    @ApiOperation(value = "列表查询")
    @PostMapping("/list")
    @CloudRequiredPermission("business:category:query")
    public ApiResponse<List<Category>> findList(@RequestBody Category category,@RequestHeader("dm_user_token") String token) {
        // This endpoint calls queryList with the posted filter, while findListByStatus uses
        // findList.
        return ApiResponse.success(categoryService.queryList(category));
    }

    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:category:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Category> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
        // Only the records of the requested page are written, because the rows come from
        // findPage(...).getRecords().
        ExcelExporter.build(Category.class).export(categoryService.findPage(pageWrap).getRecords(), "分类信息表", response);
    }

    @ApiOperation(value = "导出二级分类数据Excel")
    @PostMapping("/exportChildExcel")
    @CloudRequiredPermission("business:category:exportExcel")
    public void exportChildExcel(@RequestBody PageWrap<Category> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
        // Only the wrapper's model reaches findChileList as its filter, and the paging in the
        // wrapper is not passed on. The sheet is titled differently from the main export.
        ExcelExporter.build(Category.class).export(categoryService.findChileList(pageWrap.getModel()), "车辆分类信息表", response);
    }



    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:category:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(categoryService.findById(id));
    }


    @ApiOperation(value = "根据ID查询")
    @GetMapping("/findListByStatus")
    @CloudRequiredPermission("business:category:query")
    public ApiResponse<List<Category>> findListByStatus(@RequestParam("type")Integer type) {
        // The filter is set here rather than posted: isdeleted and status are fixed at 0 and type
        // comes from the query. For example, type=2 asks findList for entries with type 2 and
        // those two fields at 0. Because @RequestParam is required by default, Spring rejects a
        // request that has no type before this method runs.
        Category category = new Category();
        category.setIsdeleted(0);
        category.setStatus(0);
        category.setType(type);
        return ApiResponse.success(categoryService.findList(category));
    }


}

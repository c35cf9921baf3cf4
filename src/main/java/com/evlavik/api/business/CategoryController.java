/*
 * Maps the /business/category HTTP endpoints onto CategoryService calls and wraps each result in
 * an ApiResponse success envelope. Every endpoint is guarded by a Shiro permission of the form
 * business:category:<action>. Request bodies and parameters reach the service as they are, except
 * in two places: the batch delete parses a comma-separated id string, and the status lookup builds
 * its own Category as filter criteria. The Excel export runs the same paging query as /page and
 * streams the returned records into the HTTP response.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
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

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <分类信息表> 前端控制器
 *
 */
@Api(tags = "分类信息表")
@RestController
@RequestMapping("/business/category")
public class CategoryController extends BaseController {

    /**
     * Injected by Spring. Every endpoint delegates its work here.
     */
    @Autowired
    private CategoryService categoryService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:category:create")
    public ApiResponse create(@RequestBody Category category){
        // Whatever create returns becomes the data of the success response.
        return ApiResponse.success(categoryService.create(category));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:category:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        categoryService.deleteById(id);
        // Delete and update endpoints return a success envelope with no data, so callers get no
        // deleted or updated entity back.
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:category:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // The ids string is split on commas without trimming, so "3,7,12" becomes [3, 7, 12].
        // Input such as "3, 7" or an empty string makes Integer.valueOf throw
        // NumberFormatException before the service is called, so nothing is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // All parsed ids go to the service in a single call rather than one delete per id.
        categoryService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:category:update")
    public ApiResponse updateById(@RequestBody Category category){
        categoryService.updateById(category);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:category:query")
    public ApiResponse<PageData<Category>> findPage(@RequestBody PageWrap<Category> pageWrap){
        return ApiResponse.success(categoryService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:category:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Category> pageWrap, HttpServletResponse response){
        // Only the records of the page that findPage returns for this PageWrap are exported, not
        // every matching row. The file is written straight to the response, so the method returns
        // nothing.
        ExcelExporter.build(Category.class)
            .export(categoryService.findPage(pageWrap).getRecords(), "分类信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:category:query")
    public ApiResponse findById(@PathVariable Integer id){
        return ApiResponse.success(categoryService.findById(id));
    }
    
    @ApiOperation("根据ID查询")
    @GetMapping("/findListByStatus")
    @RequiresPermissions("business:category:query")
    public ApiResponse<List<Category>> findListByStatus(@RequestParam(value = "type") Integer type){
    	// This Category is built here as query criteria, so the caller supplies only type and
    	// cannot choose isdeleted or status.
    	Category category = new Category();
    	// The criteria are fixed at isdeleted 0 and status 0, and findList receives only these two
    	// values plus the requested type.
    	category.setIsdeleted(0);
    	category.setStatus(0);
    	category.setType(type);
        return ApiResponse.success(categoryService.findList(category));
    }
}

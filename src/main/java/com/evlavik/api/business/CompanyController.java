/*
 * Exposes REST endpoints for company records under /business/company, each guarded by a Shiro
 * permission string. Every handler except sync delegates to CompanyService, and sync calls
 * ERPSyncService instead. Handlers keep no state beyond the two injected services: they turn
 * request data into service arguments and wrap the result, or null, in ApiResponse.success. The
 * export handler writes a file straight to the servlet response.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.admin.request.UpdateCompanySortDTO;
import com.evlavik.dao.admin.response.CompanyDTO;
import com.evlavik.dao.business.model.Company;
import com.evlavik.service.business.CompanyService;
import com.evlavik.service.business.ext.ERPSyncService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <企业信息表> 前端控制器
 *
 */
@Api(tags = "企业信息表")
@RestController
@RequestMapping("/business/company")
public class CompanyController extends BaseController {

    /**
     * Field injection, so the controller only works when Spring builds it; created with new, this
     * stays null.
     */
    @Autowired
    private CompanyService companyService;

    /**
     * Used only by sync.
     */
    @Autowired
    private ERPSyncService erpSyncService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:company:create")
    public ApiResponse create(@RequestBody Company company){
        return ApiResponse.success(companyService.create(company));
    }

    @PreventRepeat
    @ApiOperation("创建劳务公司")
    @PostMapping("/createLaborServices")
    @RequiresPermissions("business:company:create")
    public ApiResponse<Integer> createLaborServices(@RequestBody Company company){
        return ApiResponse.success(companyService.createLaborServices(company));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:company:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        companyService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:company:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // "3,7,12" becomes [3, 7, 12]; an empty or non-numeric piece, such as the middle of
        // "3,,7", makes Integer.valueOf throw NumberFormatException before any delete runs, while
        // split drops trailing empties so "3,7," gives [3, 7].
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        companyService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:company:update")
    public ApiResponse updateById(@RequestBody Company company){
        companyService.updateById(company);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:company:query")
    public ApiResponse<PageData<Company>> findPage(@RequestBody PageWrap<Company> pageWrap){
        return ApiResponse.success(companyService.findPage(pageWrap));
    }

    @ApiOperation("组织树查询")
    @GetMapping("/tree")
    @ApiImplicitParams(@ApiImplicitParam(name = "type", dataType = "Integer", value = "类型 0劳务公司 1内部组织", required = true))
    @RequiresPermissions("business:company:query")
    public ApiResponse<List<Company>> tree(@RequestParam Integer type){
        // type is a required query parameter, so Spring rejects a request without it before the
        // service runs; the API doc gives 0 for labor companies and 1 for internal organisations.
        return ApiResponse.success(companyService.companyTree(type));
    }

    @ApiOperation("排序")
    @PostMapping("/updateSort")
    @RequiresPermissions("business:company:sort")
    public ApiResponse updateSort(@Validated @RequestBody UpdateCompanySortDTO dto){
        // @Validated runs bean validation on the DTO first, so a constraint violation fails the
        // request before updateSort is called.
        companyService.updateSort(dto);
        return ApiResponse.success(null);
    }

    @ApiOperation("修改状态")
    @PostMapping("/updateStatusById")
    @RequiresPermissions("business:company:update")
    public ApiResponse updateStatusById(@RequestBody Company company){
        // Same permission as updateById but a separate service method.
        companyService.updateStatusById(company);
        return ApiResponse.success(null);
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:company:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Company> pageWrap, HttpServletResponse response){
        // Only the records of the requested page are written, so pageWrap's paging settings bound
        // the rows in the file; Company.class gives the column layout.
        ExcelExporter.build(Company.class)
            .export(companyService.findPage(pageWrap).getRecords(), "企业信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:company:query")
    public ApiResponse findById(@PathVariable Integer id){
        return ApiResponse.success(companyService.findById(id));
    }

    @ApiOperation("根据分类ID查询")
    @PostMapping("/findLaborServicesList")
    @RequiresPermissions("business:company:query")
    public ApiResponse<List<Company>> findLaborServicesList(Company query){
    	// query has no @RequestBody, so it is bound from request parameters; copying into a fresh
    	// Company means only type, categoryId and isdeleted = 0 reach findList, and any other
    	// submitted field is dropped.
    	Company company = new Company();
    	company.setIsdeleted(0);
    	company.setType(query.getType());
    	company.setCategoryId(query.getCategoryId());
        return ApiResponse.success(companyService.findList(company));
    }

    @ApiOperation("根据类型查询组织信息")
    @GetMapping("/findCompanyTreePage")
    @RequiresPermissions("business:company:query")
    public ApiResponse<List<CompanyDTO>> findCompanyTreePage(Integer type){
        // With no annotation, Spring treats type as optional and passes null when it is absent,
        // unlike the required type in tree.
        return ApiResponse.success(companyService.findCompanyTreePage(type));
    }

    @ApiOperation("部门信息同步")
    @PostMapping("/sync")
    @RequiresPermissions("business:company:sync")
    public ApiResponse sync(){
        // The fixed success message is sent only if syncCompany returns without throwing.
        erpSyncService.syncCompany(null);
        return ApiResponse.success("同步成功");
    }
}

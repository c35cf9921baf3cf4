/*
 * Exposes REST endpoints under /cloudService/business/company for creating, updating, deleting,
 * querying, sorting, exporting and syncing Company records. Each handler is guarded by a
 * CloudRequiredPermission code, and the create endpoints also carry PreventRepeat. Handlers that
 * record who acted resolve the caller from the dm_user_token header with getLoginUser, then either
 * set it on the Company body or pass it beside the ids. Every result from CompanyService is
 * wrapped in ApiResponse. The sync endpoint reads DataSyncConfig to choose one of three sync
 * services.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.DataSyncConfig;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.admin.request.UpdateCompanySortDTO;
import com.evlavik.dao.admin.response.CompanyDTO;
import com.evlavik.dao.business.model.Company;
import com.evlavik.service.business.CompanyService;
import com.evlavik.service.business.ext.ERPSyncService;
import com.evlavik.service.business.impl.hksync.fhk.HkSyncOrgUserFromHKServiceImpl;
import com.evlavik.service.business.impl.hksync.fhk.HkSyncOrgUserFromSelfServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 企业信息表 前端控制器
 */
@Api(tags = "企业信息表")
@RestController
@RequestMapping("/cloudService/business/company")
public class CompanyCloudController extends BaseController {


    /**
     * Backs every endpoint except syncAll; the controller only adapts request data for it.
     */
    @Autowired
    private CompanyService companyService;
    /**
     * Used only by syncAll, when the configured org/user data origin is ERP.
     */
    @Autowired
    private ERPSyncService erpSyncService;
    /**
     * Used only by syncAll, when the configured origin is HK.
     */
    @Autowired
    private HkSyncOrgUserFromHKServiceImpl hkSyncOrgUserFHKService;
    /**
     * Used only by syncAll, when the configured origin is SELF.
     */
    @Autowired
    private HkSyncOrgUserFromSelfServiceImpl hkSyncOrgUserFromSelfService;
    /**
     * Read only in syncAll; its origin value decides which sync service runs.
     */
    @Autowired
    private DataSyncConfig dataSyncConfig;

    /**创建
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:company:create")
    public ApiResponse create(@RequestHeader("dm_user_token") String token, @RequestBody Company company) {
        // The login user must be on the entity before create, because the service receives only
        // the Company and has no other access to the caller.
        company.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(companyService.create(company));
    }

    /**创建财务公司
     */
    @PreventRepeat
    @ApiOperation(value = "创建财务公司")
    @PostMapping("/createFinanceCompany")
    @CloudRequiredPermission("business:company:create")
    public ApiResponse<Integer> createFinanceCompany(@RequestBody Company company, @RequestHeader("dm_user_token") String token) {
        company.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(companyService.createFinanceCompany(company));
    }

    /**更新财务公司
     */
    @PreventRepeat
    @ApiOperation(value = "更新财务公司")
    @PostMapping("/updateFinanceCompany")
    @CloudRequiredPermission("business:company:update")
    public ApiResponse<Integer> updateFinanceCompany(@RequestBody Company company, @RequestHeader("dm_user_token") String token) {
        company.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(companyService.updateFinanceCompany(company));
    }

    /**创建劳务公司
     */
    @PreventRepeat
    @ApiOperation(value = "创建劳务公司")
    @PostMapping("/createLaborServices")
    @CloudRequiredPermission("business:company:create")
    public ApiResponse<Integer> createLaborServices(@RequestBody Company company, @RequestHeader("dm_user_token") String token) {
        company.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(companyService.createLaborServices(company));
    }

    /**
     * The caller is passed beside the id here, since there is no entity body to carry it.
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:company:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        companyService.deleteById(id,this.getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:company:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // Turns a query such as ids=3,7,12 into [3, 7, 12]; a blank or non-numeric piece, for
        // example from "3,,7" or "3, 7", makes Integer.valueOf throw before anything is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        // The whole list goes to the service in one call rather than one call per id.
        companyService.deleteByIdInBatch(idList,this.getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:company:update")
    public ApiResponse updateById(@RequestBody Company company, @RequestHeader("dm_user_token") String token) {
        company.setLoginUserInfo(this.getLoginUser(token));
        // The service's return value is discarded, and the client always gets a success response
        // with a null body.
        companyService.updateById(company);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:company:query")
    public ApiResponse<PageData<Company>> findPage(@RequestBody PageWrap<Company> pageWrap, @RequestHeader("dm_user_token") String token) {
        // The token header is required but unused here; the PageWrap is passed on unchanged.
        return ApiResponse.success(companyService.findPage(pageWrap));
    }

    @ApiOperation(value = "组织列表")
    @PostMapping("/list")
    @CloudRequiredPermission("business:company:query")
    public ApiResponse<List<Company>> list(@RequestBody Company company, @RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(companyService.findList(company));
    }

    @ApiOperation(value = "新建合同所属公司筛选")
    @PostMapping("/listForConstract")
    @CloudRequiredPermission("business:company:query")
    public ApiResponse<List<Company>> listForConstract(@RequestBody Company company, @RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(companyService.listForConstract(company));
    }

    @ApiOperation(value = "组织树查询")
    @GetMapping("/tree")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "type", dataType = "Integer", value = "类型 0劳务公司 1内部组织 2指定组织", required = true)
    )
    @CloudRequiredPermission("business:company:query")
    public ApiResponse<List<Company>> tree(@RequestParam(required = false) Integer type, @RequestHeader("dm_user_token") String token) {
        // Type is optional despite the Swagger note, so a missing type reaches companyTree as
        // null.
        return ApiResponse.success(companyService.companyTree(type));
    }

    @ApiOperation(value = "排序")
    @PostMapping("/updateSort")
    @CloudRequiredPermission("business:company:sort")
    public ApiResponse updateSort(@Validated @RequestBody UpdateCompanySortDTO dto, @RequestHeader("dm_user_token") String token) {
        // Because of @Validated, a DTO that fails its bean-validation constraints is rejected
        // before this line runs.
        companyService.updateSort(dto);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "修改状态")
    @PostMapping("/updateStatusById")
    @CloudRequiredPermission("business:company:update")
    public ApiResponse updateStatusById(@RequestBody Company company, @RequestHeader("dm_user_token") String token) {
        company.setLoginUserInfo(this.getLoginUser(token));
        companyService.updateStatusById(company);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:company:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Company> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // The export reuses findPage with the client's PageWrap, so the sheet holds only the
        // requested page, and the file is written straight to the response instead of being
        // wrapped in ApiResponse.
        ExcelExporter.build(Company.class).export(companyService.findPage(pageWrap).getRecords(), "企业信息表", response);
    }

    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:company:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(companyService.findById(id));
    }

    @ApiOperation(value = "根据分类ID查询")
    @PostMapping("/findLaborServicesList")
    @CloudRequiredPermission("business:company:query")
    public ApiResponse<List<Company>> findLaborServicesList(Company query, @RequestHeader("dm_user_token") String token) {
        // A fresh query object is built so that only the type and category from the request act as
        // filters, and isdeleted is forced to 0 so deleted rows are excluded. The request fields
        // are bound from form or query parameters, not from a JSON body.
        Company company = new Company();
        company.setIsdeleted(0);
        company.setType(query.getType());
        company.setCategoryId(query.getCategoryId());
        return ApiResponse.success(companyService.findList(company));
    }

    @ApiOperation(value = "根据类型查询组织信息")
    @GetMapping("/findCompanyTreePage")
    @CloudRequiredPermission("business:company:query")
    public ApiResponse<List<CompanyDTO>> findCompanyTreePage(Integer type) {
        // Unlike the other handlers, this one reads no token, and type comes from a plain query
        // parameter that may be null.
        return ApiResponse.success(companyService.findCompanyTreePage(type));
    }


    @ApiOperation(value = "全量部门信息同步")
    @PostMapping("/syncAll")
    @CloudRequiredPermission("business:company:sync")
    public ApiResponse sync(@RequestHeader("dm_user_token") String token) {
        // The origin is normalized with formatIntegerNum and checked in the order ERP, HK, SELF.
        // The ERP branch passes null to syncCompany and returns that service's result as the body.
        if(Constants.formatIntegerNum(dataSyncConfig.getOrgUserDataOrigin()) == Constants.ORIGIN_ERP){
            return ApiResponse.success(erpSyncService.syncCompany(null));
        }else   if(Constants.formatIntegerNum(dataSyncConfig.getOrgUserDataOrigin()) == Constants.ORIGIN_HK){
            // The HK and SELF paths need the login user and return a fixed success message rather
            // than a service result.
            hkSyncOrgUserFHKService.syncOrgData(getLoginUser(token));
            return ApiResponse.success("同步成功");
        }else   if(Constants.formatIntegerNum(dataSyncConfig.getOrgUserDataOrigin()) == Constants.ORIGIN_SELF){
            hkSyncOrgUserFromSelfService.syncOrgData(getLoginUser(token));
            return ApiResponse.success("同步成功");
        }

        // Reached when the configured origin matches none of the three constants, for example when
        // it is unset or holds another code.
        return ApiResponse.failed("无效操作");
    }


}

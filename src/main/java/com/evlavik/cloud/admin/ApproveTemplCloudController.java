/*
 * Handles HTTP endpoints under /cloudService/business/approveTempl for approval templates,
 * delegating to ApproveTemplService. Write handlers resolve the caller with getLoginUser(token)
 * and either set it on the ApproveTempl body or pass it as an extra argument when there is no
 * body, as for deletes. The two lookups build a probe ApproveTempl with isdeleted 0 plus one key
 * field and ask findOne for a match. Paging and Excel export share the same findPage query.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.ApproveTempl;
import com.evlavik.service.business.ApproveTemplService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 *  审批模版信息表（Controller层）
 */
@Api(tags = "审批模版信息表")
@RestController
@RequestMapping("/cloudService/business/approveTempl")    
public class ApproveTemplCloudController extends BaseController{
    /**
     * Spring-injected service used by every handler in this controller.
     */
    @Autowired
    private ApproveTemplService approveTemplService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:approvetempl:create")
    public ApiResponse create(@RequestBody ApproveTempl approveTempl, @RequestHeader("dm_user_token") String token){
        // create and save take the same body and both attach the login user first; the only
        // difference visible here is which service method runs.
        approveTempl.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(approveTemplService.create(approveTempl));
    }
    @PreventRepeat
    @ApiOperation("发布模版")
    @PostMapping("/save")
    @CloudRequiredPermission("business:approvetempl:create")
    public ApiResponse save(@RequestBody ApproveTempl approveTempl, @RequestHeader("dm_user_token") String token){
        approveTempl.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(approveTemplService.save(approveTempl));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:approvetempl:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // Deletes have no entity body, so the resolved login user travels as a separate argument
        // alongside the id.
        approveTemplService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:approvetempl:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token){
        // The ids string is turned into a list by the inherited getIdList before the service
        // receives it with the login user.
        approveTemplService.deleteByIdInBatch(getIdList(ids),getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:approvetempl:update")
    public ApiResponse updateById(@RequestBody ApproveTempl approveTempl, @RequestHeader("dm_user_token") String token){
        // The login user is set on the body before updateById so the service receives the caller
        // together with the changes.
        approveTempl.setLoginUserInfo(getLoginUser(token));
        approveTemplService.updateById(approveTempl);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:approvetempl:query")
    public ApiResponse<PageData<ApproveTempl>> findPage(@RequestBody PageWrap<ApproveTempl> pageWrap, @RequestHeader("dm_user_token") String token){
        return ApiResponse.success(approveTemplService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:approvetempl:exportExcel")
    public void exportExcel(@RequestBody PageWrap<ApproveTempl> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token){
        // Writes only the requested page, as the rows are the records of one findPage result.
        ExcelExporter.build(ApproveTempl.class).export(approveTemplService.findPage(pageWrap).getRecords(), "审批模版信息表", response);
    }

    @ApiOperation("根据Type查询")
    @GetMapping("/{type}")
    @CloudRequiredPermission("business:approvetempl:query")
    public ApiResponse<ApproveTempl> findByType(@PathVariable Integer type, @RequestHeader("dm_user_token") String token){
        // Builds a query probe: GET /3 yields isdeleted 0 and type 3, and findOne returns the
        // matching template.
        ApproveTempl templ = new ApproveTempl();
        templ.setIsdeleted(0);
        templ.setType(type);
        return ApiResponse.success(approveTemplService.findOne(templ));
    }

    @ApiOperation("根据reasonId查询")
    @GetMapping("/findById/{id}")
    @CloudRequiredPermission("business:approvetempl:query")
    public ApiResponse<ApproveTempl> findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // The probe filters on id plus isdeleted 0; the path adds a findById segment so it does
        // not collide with GET /{type}.
        ApproveTempl templ = new ApproveTempl();
        templ.setIsdeleted(0);
        templ.setId(id);
        return ApiResponse.success(approveTemplService.findOne(templ));
    }


}

/*
 * Offers create, delete, update, list, paged query, member lookup, Excel export and lookup-by-id
 * endpoints for HiddenDangerParam records, backed by HiddenDangerParamService. The caller is
 * resolved from the dm_user_token header through getLoginUser. On create and update it travels as
 * a field of the entity, and on both delete paths as a separate service argument. Queries, export
 * and lookup forward only the request. The service is the only field, so handlers share no state.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.HiddenDangerParam;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.business.HiddenDangerParamService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 * 隐患区域配置类型信息表
 *
 */
@Api(tags = "隐患区域配置类型信息表")
@RestController
@RequestMapping("/cloudService/business/hiddenDangerParam")
public class HiddenDangerParamCloudController  extends BaseController {
    @Autowired
    private HiddenDangerParamService hiddenDangerParamService;


    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:hiddendangerparam:create")
    public ApiResponse create(@RequestBody HiddenDangerParam hiddenDangerParam,@RequestHeader("dm_user_token") String token){
        // Attaching the login user before the service call gives create the acting user. The
        // service's return value is sent back as the payload.
        hiddenDangerParam.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(hiddenDangerParamService.create(hiddenDangerParam));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:hiddendangerparam:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        // Only an ID arrives here, so the caller goes to the service as a second argument rather
        // than on an entity.
        hiddenDangerParamService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:hiddendangerparam:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token){
        // getIdList turns ids into a list, which goes with the same LoginUserInfo into one batch
        // delete call.
        hiddenDangerParamService.deleteByIdInBatch(getIdList(ids),getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:hiddendangerparam:update")
    public ApiResponse updateById(@RequestBody HiddenDangerParam hiddenDangerParam,@RequestHeader("dm_user_token") String token){
        hiddenDangerParam.setLoginUserInfo(getLoginUser(token));
        hiddenDangerParamService.updateById(hiddenDangerParam);
        return ApiResponse.success(null);
    }

    /**
     * Shares the Java name findPage with the paged handler below, and the two are overloads told
     * apart by parameter type. This one treats the body as a filter and returns every matching
     * HiddenDangerParam without paging.
     */
    @ApiOperation(value = "查询全部")
    @PostMapping("/list")
    @CloudRequiredPermission("business:hiddendangerparam:query")
    public ApiResponse<List<HiddenDangerParam>> findPage(@RequestBody HiddenDangerParam pageWrap,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(hiddenDangerParamService.findList(pageWrap));
    }


    @ApiOperation(value = "分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:hiddendangerparam:query")
    public ApiResponse<PageData<HiddenDangerParam>> findPage(@RequestBody PageWrap<HiddenDangerParam> pageWrap,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(hiddenDangerParamService.findPage(pageWrap));
    }


    /**
     * Guarded by the member query permission rather than a hiddendangerparam one. It returns the
     * Member list that findHiddenAreaMemberList produces from the HiddenDangerParam in the body.
     */
    @ApiOperation(value = "查询隐患区域全部安全员")
    @PostMapping("/findHiddenAreaMemberList")
    @CloudRequiredPermission("business:member:query")
    public ApiResponse<List<Member>> findVisitPage(@RequestBody HiddenDangerParam pageWrap, @RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(hiddenDangerParamService.findHiddenAreaMemberList(pageWrap));
    }

    /**
     * Reuses findPage, so the sheet contains only the records of the page that pageWrap selects.
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:hiddendangerparam:exportExcel")
    public void exportExcel(@RequestBody PageWrap<HiddenDangerParam> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token){
        ExcelExporter
                .build(HiddenDangerParam.class)
                .export(hiddenDangerParamService.findPage(pageWrap).getRecords(),"隐患区域配置类型信息表",response);
    }


    @ApiOperation(value = "根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:hiddendangerparam:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(hiddenDangerParamService.findById(id));
    }

}

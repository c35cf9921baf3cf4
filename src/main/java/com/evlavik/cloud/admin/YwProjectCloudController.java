/*
 * Manages maintenance projects under /cloudService/business/ywProject, forwarding each request to
 * the project service and wrapping results in ApiResponse. Most endpoints resolve the login user
 * from the dm_user_token header. Create, update, list, page and export store it on the project
 * model, while single and batch delete pass it as a separate argument. The tree and findById
 * endpoints receive the header but do not pass the user on. Export prepares its wrapper exactly
 * like the page endpoint so both call findPage with the same inputs.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.dto.DataDTO;
import com.evlavik.dao.business.model.YwProject;
import com.evlavik.dao.business.vo.ProjectDataVO;
import com.evlavik.service.business.YwProjectService;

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
 * 运维项目信息表接口
 */
@Api(tags={"运维项目信息表"})
@RestController
@RequestMapping("/cloudService/business/ywProject")
public class YwProjectCloudController extends BaseController {

    @Autowired
    private YwProjectService ywProjectService;

    /**
    * 新建
    */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:ywproject:create")
    public ApiResponse create(@RequestBody YwProject ywProject, @RequestHeader("dm_user_token") String token) {
        // The user is set on the project first so create receives it in the same object as the
        // submitted fields.
        ywProject.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywProjectService.create(ywProject));
    }

    /**
    * 根据ID删除
    */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:ywproject:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Delete takes the user as a second argument rather than on a model, since only an id
        // arrives.
        ywProjectService.deleteById(id,getLoginUser(token));
    return ApiResponse.success(null);
    }

    /**
    * 批量删除
    */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:ywproject:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // "5,8,13" becomes [5, 8, 13]; a trailing comma is dropped by split, but an empty or
        // space-padded part throws NumberFormatException and nothing is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for(String id : idArray){
        idList.add(Integer.valueOf(id));
        }
        // All parsed ids and the user go to the service in one call.
        ywProjectService.deleteByIdInBatch(idList,getLoginUser(token));
    return ApiResponse.success(null);
    }
    /**
     * 根据ID修改
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:ywproject:update")
    public ApiResponse updateById(@RequestBody YwProject ywProject, @RequestHeader("dm_user_token") String token) {
        ywProject.setLoginUserInfo(getLoginUser(token));
        ywProjectService.updateById(ywProject);
    return ApiResponse.success(null);
    }

    /**
    * 查询列表
    */
    @ApiOperation(value = "查询列表")
    @PostMapping(value = "/list")
    @CloudRequiredPermission("business:ywproject:query")
    public ApiResponse<List<YwProject>> findList(@RequestBody YwProject pageWrap, @RequestHeader("dm_user_token") String token) {
        // Despite its name, pageWrap is a single YwProject serving as the list filter; the user is
        // stored on it before the query.
        pageWrap.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywProjectService.findList(pageWrap));
    }

    /**
    * 分页查询
    */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:ywproject:query")
    public ApiResponse<PageData<YwProject>> findPage(@RequestBody PageWrap<YwProject> pageWrap, @RequestHeader("dm_user_token") String token) {
    // The user goes onto the model inside the wrapper, so the service finds it on the same object
    // that carries the filters.
    pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
    return ApiResponse.success(ywProjectService.findPage(pageWrap));
    }

    /**
     * 项目树
     */
    @ApiOperation(value = "项目树")
    @PostMapping(value = "/tree")
    @CloudRequiredPermission("business:ywproject:query")
    public ApiResponse<List<ProjectDataVO>> tree(@RequestBody DataDTO dataDTO, @RequestHeader("dm_user_token") String token) {
        // Builds the project tree from DataDTO alone; no login user is resolved here.
        return ApiResponse.success(ywProjectService.projectTree(dataDTO));
    }

    /**
    * 导出Excel
    */
    @SuppressWarnings("unchecked")
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:ywproject:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwProject> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Repeats the page endpoint's preparation so the exported rows match what findPage would
        // return for the same request.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        ExcelExporter.build(YwProject.class).export(ywProjectService.findPage(pageWrap).getRecords(),"运维项目信息表",response);
    }

    /**
    * 根据ID查询
    */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:ywproject:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Uses findById, where the id lookups in the other controllers use getDetail.
        return ApiResponse.success(ywProjectService.findById(id));
    }

}

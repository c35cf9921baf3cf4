/*
 * Exposes create, delete, update, paged-query, Excel-export and lookup endpoints for Visitor
 * records, each forwarding to the injected VisitorService and wrapping the result in ApiResponse.
 * Every endpoint requires the dm_user_token header and carries a permission code in
 * CloudRequiredPermission. The paged query and the export both resolve the login user from that
 * token and set it on the query model before calling findPage.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Visitor;
import com.evlavik.service.business.VisitorService;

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
 * 访客信息表 前端控制器
 * </p>
 */

@Api(tags = "访客信息表")
@RestController
@RequestMapping({"/cloudService/business/visitor"})
public class VisitorCloudController extends BaseController {
    @Autowired
    private VisitorService visitorService;

    // Only create carries PreventRepeat. Spring requires the dm_user_token header on this and
    // every endpoint, so a request without it is rejected before the method runs, though create
    // never reads it.
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:visitor:create")
    public ApiResponse create(@RequestBody Visitor visitor, @RequestHeader("dm_user_token") String dm_user_token){
        // The service's return value becomes the payload, whereas delete and update answer with a
        // null payload.
        return ApiResponse.success(visitorService.create(visitor));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:visitor:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String dm_user_token){
        visitorService.deleteById(id);
        return ApiResponse.success(null);
    }


    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:visitor:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String dm_user_token){
        // For ids=3,7,12 the list becomes [3, 7, 12]. Trailing empty pieces are dropped by split,
        // but an empty or spaced piece, as in 3,,7, makes Integer.valueOf throw before anything is
        // deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for(String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        // All ids reach the service in one call rather than one deleteById per id.
        visitorService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:visitor:update")
    public ApiResponse updateById(@RequestBody Visitor visitor, @RequestHeader("dm_user_token") String dm_user_token){
        visitorService.updateById(visitor);
        return ApiResponse.success(null);
    }


    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:visitor:query")
    public ApiResponse<PageData<Visitor>> findPage(@RequestBody PageWrap<Visitor> pageWrap, @RequestHeader("dm_user_token")String dm_user_token){
        // getModel() is dereferenced, so the body must contain a model; the user resolved from the
        // token is set on it for the service query.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(dm_user_token));
        return ApiResponse.success(visitorService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:visitor:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Visitor> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token")String dm_user_token){
        pageWrap.getModel().setLoginUserInfo(getLoginUser(dm_user_token));
        // Only the records of the single page returned are written, so the body's paging fields
        // bound the exported rows. The file goes straight into the servlet response, hence the
        // void return.
        ExcelExporter.build(Visitor.class).export(visitorService.findPage(pageWrap).getRecords(),"访客信息表",response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:visitor:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String dm_user_token){
    	return ApiResponse.success(visitorService.findById(id));  
    } 

}

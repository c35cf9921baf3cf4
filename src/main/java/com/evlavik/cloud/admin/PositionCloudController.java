/*
 * Provides REST endpoints under /cloudService/business/position for Position records: create,
 * single and batch delete, update, paged and unpaged queries, Excel export and lookup by id. Every
 * handler requires the dm_user_token header. Create, update and both deletes turn that header into
 * login-user information through BaseController's getLoginUser and hand it to PositionService,
 * either on the entity or as an extra argument. Each endpoint declares its access with
 * CloudRequiredPermission and a business:position:* string. Results are wrapped in
 * ApiResponse.success, except the export, which writes to the servlet response.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.Position;
import com.evlavik.service.business.PositionService;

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
 *
 *岗位信息表  前端控制器
 */
@Api(tags = "岗位信息表")
@RestController
@RequestMapping("/cloudService/business/position")
public class PositionCloudController extends BaseController {

    /**
     * Spring-injected service that performs every Position operation below.
     */
    @Autowired
    private PositionService positionService;
    
    
    /**
     * The login user is attached to the entity before create is called, so the service receives it
     * together with the submitted fields.
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create" )
    @CloudRequiredPermission(value = "business:position:create")
    public ApiResponse create(@RequestBody Position position,@RequestHeader("dm_user_token") String token){
        position.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(positionService.create(position));
    }
    
    /**
     * Only an id arrives here, so the login user is passed to the service as a second argument
     * instead of being set on an entity.
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}" )
    @CloudRequiredPermission(value = "business:position:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        positionService.deleteById(id,getLoginUser(token));

        return ApiResponse.success(null);
    }
    
    /**
     * ids is one comma-separated value, so "2,5" gives [2, 5]. All elements are parsed first, so a
     * blank or non-numeric element throws NumberFormatException before getLoginUser or the service
     * is reached. A trailing comma is dropped by split.
     */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch" )
    @CloudRequiredPermission(value = "business:position:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token){
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id:idArray){
            idList.add(Integer.valueOf(id));
        }
        positionService.deleteByIdInBatch(idList,getLoginUser(token));

        return ApiResponse.success(null);
    }
    
    /**
     * Login-user information is set on the body before the update, as in create, so the service
     * sees who made the change.
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById" )
    @CloudRequiredPermission(value = "business:position:update")
    public ApiResponse updateById(@RequestBody Position position,@RequestHeader("dm_user_token") String token){
        position.setLoginUserInfo(getLoginUser(token));
        positionService.updateById(position);
        return ApiResponse.success(null);
    }
    
    /**
     * Returns the page that pageWrap describes, wrapped as the payload.
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page" )
    @CloudRequiredPermission(value = "business:position:query")
    public ApiResponse<PageData<Position>> findPage(@RequestBody PageWrap<Position> pageWrap,@RequestHeader("dm_user_token") String token){
        return ApiResponse.success(positionService.findPage(pageWrap));
    }

    /**
     * Hands the Position body to the service's findList and returns its whole result without
     * paging.
     */
    @ApiOperation(value = "查询全部")
    @PostMapping(value = "/list" )
    @CloudRequiredPermission(value = "business:position:query")
    public ApiResponse<List<Position>> findList(@RequestBody Position pageWrap,@RequestHeader("dm_user_token") String token){
        return ApiResponse.success(positionService.findList(pageWrap));
    }
    
    /**
     * Exports only the records of the page pageWrap selects. The workbook is written directly to
     * the response, so nothing is returned.
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel" )
    @CloudRequiredPermission(value = "business:position:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Position> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token){
        ExcelExporter
         .build(Position.class)
         .export(positionService.findPage(pageWrap).getRecords(), "访客事由信息表", response);
    }

    /**
     * Returns the service's lookup result for the path id, wrapped as the payload.
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}" )
    @CloudRequiredPermission(value = "business:position:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token){
        return ApiResponse.success(positionService.findById(id));
    }
}

/*
 * Serves REST endpoints under /cloudService/business/ywCustomer that create, delete, update, page,
 * list, export and fetch YwCustomer records, handing all the work to YwCustomerService. Every
 * handler requires the dm_user_token header. The create, update, paging and export handlers
 * resolve it through the inherited getLoginUser and attach the result to the entity with
 * setLoginUserInfo, while the deletes pass it as an extra argument. Results are wrapped with
 * ApiResponse.success, with a null payload when the service returns nothing. The export writes
 * directly to the servlet response instead.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwCustomer;
import com.evlavik.service.business.YwCustomerService;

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
 * 运维客户信息表Cloud
 *
 */
@Api(tags = "运维客户信息表")
@RestController
@RequestMapping("/cloudService/business/ywCustomer")
public class YwCustomerCloudController extends BaseController {

    /**
     * The one service every handler delegates to, injected by Spring; the controller keeps no
     * other state.
     */
    @Autowired
    private YwCustomerService ywCustomerService;

    /**
     * 新建
     */
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission(value = "business:ywcustomer:create")
    public ApiResponse create(@RequestBody YwCustomer ywCustomer, @RequestHeader("dm_user_token") String token){
        // The login user is attached before create runs, so the service receives it together with
        // the entity; whatever create returns becomes the response payload.
        ywCustomer.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywCustomerService.create(ywCustomer));
    }

    /**
     * 根据ID删除
     */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission(value = "business:ywcustomer:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // A delete has no entity body, so the resolved login user is passed to the service as a
        // second argument.
        ywCustomerService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 批量删除
     */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission(value = "business:ywcustomer:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token){
        // Turns the comma-separated ids into integers, e.g. "3,7,12" becomes [3, 7, 12]. An empty
        // entry or a padded one such as "3, 7" makes Integer.valueOf throw NumberFormatException
        // before the service is called.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for(String id:idArray){
            idList.add(Integer.valueOf(id));
        }
        // The whole id list and the login user go to the service in a single call.
        ywCustomerService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    /**
     * 根据ID修改
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission(value = "business:ywcustomer:update")
    public ApiResponse updateById(@RequestBody YwCustomer ywCustomer, @RequestHeader("dm_user_token") String token){
        // As in create, the login user must be set on the entity before updateById; the response
        // carries no payload.
        ywCustomer.setLoginUserInfo(getLoginUser(token));
        ywCustomerService.updateById(ywCustomer);
        return ApiResponse.success(null);
    }

    /**
     * 分页查询
     */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission(value = "business:ywcustomer:query")
    public ApiResponse<PageData<YwCustomer>> findPage(@RequestBody PageWrap<YwCustomer> pageWrap, @RequestHeader("dm_user_token") String token){
        // The request body must contain a model, because getModel() is dereferenced here to attach
        // the login user before the page query.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywCustomerService.findPage(pageWrap));
    }

    /**
     * 列表
     */
    @ApiOperation(value = "列表")
    @PostMapping(value = "/list")
    @CloudRequiredPermission(value = "business:ywcustomer:query")
    public ApiResponse<List<YwCustomer>> list(@RequestBody YwCustomer model, @RequestHeader("dm_user_token") String token){
        // The filter model is handed to findList as received, and every match is returned in one
        // unpaged list.
        return ApiResponse.success(ywCustomerService.findList(model));
    }

    /**
     * 导出Excel
     */
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission(value = "business:ywcustomer:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwCustomer> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Prepares the request exactly as findPage does, so the export applies the same filters
        // and page settings.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        // Only the records of the requested page are written, into a sheet titled with the table
        // name and streamed straight into the response; nothing is returned.
        ExcelExporter.build(YwCustomer.class)
            .export(ywCustomerService.findPage(pageWrap).getRecords(), "运维客户信息表", response);
    }

    /**
     * 根据ID查询
     */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission(value = "business:ywcustomer:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        // Wraps whatever getDetail yields for the id as a success response.
        return ApiResponse.success(ywCustomerService.getDetail(id));
    }

}

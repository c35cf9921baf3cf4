/*
 * REST endpoints under /cloudService/business/ywContractRevenue that pass YwContractRevenue
 * records to YwContractRevenueService and wrap results in ApiResponse.success. Every handler
 * requires the dm_user_token header, but only create and close turn it into a login user. The
 * delete, update, query and export handlers give the service just ids or the posted body. Besides
 * create, delete, update and queries, close acts on one record through closeRevenue, and findById
 * goes through the service's getDetail.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwContractRevenue;
import com.evlavik.service.business.YwContractRevenueService;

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
 * 运维合同收支流水
 */
@Api(tags = "运维合同收支流水")
@RestController
@RequestMapping("/cloudService/business/ywContractRevenue")
public class YwContractRevenueCloudController extends BaseController {

    @Autowired
    private YwContractRevenueService ywContractRevenueService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywcontractrevenue:create")
    public ApiResponse create(@RequestBody YwContractRevenue ywContractRevenue,@RequestHeader("dm_user_token") String token) {
        // The login user is set on the record so the service's create can see the caller. Whatever
        // create returns becomes the payload.
        ywContractRevenue.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywContractRevenueService.create(ywContractRevenue));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywcontractrevenue:delete")
    public ApiResponse deleteById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The service is called with the id alone, so no login user reaches it, unlike the deletes
        // in the other controllers here.
        ywContractRevenueService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:ywcontractrevenue:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,@RequestHeader("dm_user_token") String token) {
        // "5,8" parses to [5, 8], and split drops trailing empty pieces. An empty middle piece, a
        // space or a non-number makes Integer.valueOf throw before the service runs, so a
        // malformed list deletes nothing.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywContractRevenueService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywcontractrevenue:update")
    public ApiResponse updateById(@RequestBody YwContractRevenue ywContractRevenue,@RequestHeader("dm_user_token") String token) {
        // The body goes to the service with no login user set on it, and success carries null
        // data.
        ywContractRevenueService.updateById(ywContractRevenue);
        return ApiResponse.success(null);
    }
    @ApiOperation("关闭流水")
    @GetMapping("/close")
    @CloudRequiredPermission("business:ywcontractrevenue:update")
    public ApiResponse close(@RequestParam Integer id,@RequestHeader("dm_user_token") String token) {
        // This is a GET with the id as a query parameter, for example /close?id=12. The id and the
        // resolved login user both go to closeRevenue, and success returns null data.
        ywContractRevenueService.closeRevenue(id,getLoginUser(token));
        return ApiResponse.success(null);
    }
    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywcontractrevenue:query")
    public ApiResponse<PageData<YwContractRevenue>> findPage(@RequestBody PageWrap<YwContractRevenue> pageWrap,@RequestHeader("dm_user_token") String token) {
        // The PageWrap is passed through without a login user, so getModel() is never called here
        // and a body without a model is not rejected by this method.
        return ApiResponse.success(ywContractRevenueService.findPage(pageWrap));
    }
    @ApiOperation("收支列表")
    @PostMapping("/list")
    @CloudRequiredPermission("business:ywcontractrevenue:query")
    public ApiResponse<List<YwContractRevenue>> list(@RequestBody YwContractRevenue ywContractRevenue,@RequestHeader("dm_user_token") String token) {
        // This returns everything findList yields for the posted record, with no paging.
        return ApiResponse.success(ywContractRevenueService.findList(ywContractRevenue));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:ywcontractrevenue:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwContractRevenue> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String token) {
        // The export takes only the records of the page this PageWrap selects and writes them
        // straight into the servlet response. No login user is attached before the query.
        ExcelExporter.build(YwContractRevenue.class).export(ywContractRevenueService.findPage(pageWrap).getRecords(), "运维合同收支流水", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywcontractrevenue:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String token) {
        // The lookup goes through getDetail, and its result is returned unchanged.
        return ApiResponse.success(ywContractRevenueService.getDetail(id));
    }




}

/*
 * Exposes admin-side HTTP endpoints for operations work orders, each guarded by a permission
 * annotation and each reading a token from the dm_user_token header. Most handlers resolve the
 * login user from that token and attach it to the incoming order or query model. They then
 * delegate to YwWorkorderService and wrap its result in ApiResponse. The controller keeps no state
 * besides the injected service, which holds the rules for creating, dispatching, dealing with,
 * deleting and querying orders.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.constants.YwConstants;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.dto.YwWorkorderDataDTO;
import com.evlavik.dao.business.model.YwWorkorder;
import com.evlavik.dao.business.vo.YwWorkorderDataVO;
import com.evlavik.service.business.YwWorkorderService;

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
 * Description: 运维工单信息表(管理端)
 *
 **/
@Api(tags = "运维工单信息表")
@RestController
@RequestMapping("/cloudService/business/ywWorkorder")
public class YwWorkorderCloudController extends BaseController {

    /**
     * The only collaborator; every endpoint below forwards its work to this service.
     */
    @Autowired
    private YwWorkorderService ywWorkorderService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywworkorder:create")
    public ApiResponse create(@RequestBody YwWorkorder ywWorkorder, @RequestHeader("dm_user_token") String jwt) {
        ywWorkorder.setLoginUserInfo(getLoginUser(jwt));
        // Stamps the order with the admin origin before the service sees it, so orders created
        // through this controller are always marked as coming from the admin side.
        ywWorkorder.setOrigin(YwConstants.ORIGIN_ADMIN);
        return ApiResponse.success(ywWorkorderService.create(ywWorkorder));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywworkorder:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String jwt) {
        // The login user is passed separately here because a bare id carries no model object to
        // attach it to.
        ywWorkorderService.deleteById(id,getLoginUser(jwt));
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:ywworkorder:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String jwt) {
        // For example "3,7," yields ["3","7"], because String.split drops trailing empty strings.
        // A leading comma or a space such as "3, 7" leaves an entry that Integer.valueOf rejects
        // with NumberFormatException.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // All ids are parsed before this call, so one malformed id aborts the request before
        // anything is deleted.
        ywWorkorderService.deleteByIdInBatch(idList,getLoginUser(jwt));
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywworkorder:update")
    public ApiResponse updateById(@RequestBody YwWorkorder ywWorkorder, @RequestHeader("dm_user_token") String jwt) {
        // The login user rides on the order object itself, so the service reads both the changed
        // fields and the acting user from one argument.
        ywWorkorder.setLoginUserInfo(getLoginUser(jwt));
        ywWorkorderService.updateById(ywWorkorder);
        return ApiResponse.success(null);
    }

    @ApiOperation("分派工单")
    @PostMapping("/dispatchOrder")
    @CloudRequiredPermission("business:ywworkorder:update")
    public ApiResponse dispatchOrder(@RequestBody YwWorkorder ywWorkorder, @RequestHeader("dm_user_token") String jwt) {
        // Dispatch uses the same update permission as an ordinary edit; the service decides what a
        // dispatch changes.
        ywWorkorder.setLoginUserInfo(getLoginUser(jwt));
        ywWorkorderService.dispatchOrder(ywWorkorder);
        return ApiResponse.success(null);
    }

    @ApiOperation("处理工单")
    @PostMapping("/dealOrder")
    @CloudRequiredPermission("business:ywworkorder:update")
    public ApiResponse dealOrder(@RequestBody YwWorkorder ywWorkorder, @RequestHeader("dm_user_token") String jwt) {
        // Dealing with an order also passes the acting user on the order object, like dispatch.
        ywWorkorder.setLoginUserInfo(getLoginUser(jwt));
        ywWorkorderService.dealOrder(ywWorkorder);
        return ApiResponse.success(null);
    }
    @ApiOperation("获取工单数量信息")
    @PostMapping("/getDataVO")
@CloudRequiredPermission("business:ywworkorder:update")
    public ApiResponse<YwWorkorderDataVO> getDataVO(@RequestBody YwWorkorderDataDTO dto, @RequestHeader("dm_user_token") String jwt) {
        // The DTO is forwarded unchanged; unlike most handlers, no login user is attached.
        YwWorkorderDataVO ywWorkorderDataVO=ywWorkorderService.getDataVO(dto);
        return ApiResponse.success(ywWorkorderDataVO);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywworkorder:query")
    public ApiResponse<PageData<YwWorkorder>> findPage(@RequestBody PageWrap<YwWorkorder> pageWrap, @RequestHeader("dm_user_token") String jwt) {
        // The page request must carry a model object, because the login user is set on it before
        // the query runs.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(jwt));
        return ApiResponse.success(ywWorkorderService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:ywworkorder:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwWorkorder> pageWrap, HttpServletResponse response,@RequestHeader("dm_user_token") String jwt) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(jwt));
        // Exports the records that findPage returns for this PageWrap, so the sheet follows the
        // same filters and paging as the /page endpoint. The file is written straight to the
        // servlet response instead of being returned in an ApiResponse.
        ExcelExporter.build(YwWorkorder.class).export(ywWorkorderService.findPage(pageWrap).getRecords(), "运维工单信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywworkorder:query")
    public ApiResponse findById(@PathVariable Integer id,@RequestHeader("dm_user_token") String jwt) {
        // The token header is required, but the lookup itself uses only the id.
        return ApiResponse.success(ywWorkorderService.findById(id));
    }
}

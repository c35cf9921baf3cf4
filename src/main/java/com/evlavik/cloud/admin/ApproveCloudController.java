/*
 * Exposes HTTP endpoints under /cloudService/business/approve for approval records, each reading
 * the dm_user_token header and delegating to the injected ApproveService, then wrapping the
 * outcome in ApiResponse.success. The CRUD and lookup handlers pass request data through
 * unchanged. The approved handler first resolves the caller from the token and stores it on the
 * DTO. Export reuses the paging query and hands its records to ExcelExporter, which writes to the
 * servlet response.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.dto.ApproveDTO;
import com.evlavik.dao.business.model.Approve;
import com.evlavik.service.business.ApproveService;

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
 *  审批信息记录表（Controller层）
 */
@Api(tags = "审批信息记录表")
@RestController
@RequestMapping("/cloudService/business/approve")    
public class ApproveCloudController extends BaseController{
    /**
     * Field-injected by Spring and shared by every handler; the controller keeps no other state.
     */
    @Autowired
    private ApproveService approveService;

    /**
     * The token header is required by Spring's binding but not read in this handler; the body
     * reaches the service as received, and the service's return value becomes the response
     * payload.
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:approve:create")
    public ApiResponse create(@RequestHeader("dm_user_token") String token, @RequestBody Approve approve){
        return ApiResponse.success(approveService.create(approve));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:approve:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        approveService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:approve:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token){
        // Parses a comma-separated id list: "3,5" becomes [3, 5] and a trailing comma is dropped
        // by String.split, but an empty or padded piece such as "3,,5" or "3, 5" makes
        // Integer.valueOf throw NumberFormatException before the service is called.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray){
            idList.add(Integer.valueOf(id));
        }
        approveService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:approve:update")
    public ApiResponse updateById(@RequestBody Approve approve, @RequestHeader("dm_user_token") String token){
        approveService.updateById(approve);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:approve:query")
    public ApiResponse<PageData<Approve>> findPage(@RequestBody PageWrap<Approve> pageWrap, @RequestHeader("dm_user_token") String token){
        return ApiResponse.success(approveService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:approve:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Approve> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token){
        // Only the page selected by pageWrap is written, because the rows come from findPage's
        // records; the second argument is the sheet title.
        ExcelExporter.build(Approve.class).export(approveService.findPage(pageWrap).getRecords(), "审批信息记录表", response);
    }

    /**
     * GET /{id} matches a single path segment, so it does not clash with the two-segment
     * /delete/... routes.
     */
    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:approve:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token){
        return ApiResponse.success(approveService.findById(id));
    }
    @ApiOperation("审批信息提交")
    @PostMapping("/approved")
    @CloudRequiredPermission("business:approve:create")
    public  ApiResponse approved(@RequestBody ApproveDTO approveDTO,@RequestHeader("dm_user_token") String token){
        // The login user has to be set on the DTO before approved runs so the service receives it
        // with the request; the reply is a fixed success message, not a service result.
        approveDTO.setLoginUserInfo(getLoginUser(token));
        approveService.approved(approveDTO);
        return ApiResponse.success("操作成功");
    }

}

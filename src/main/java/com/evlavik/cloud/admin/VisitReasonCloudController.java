package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.VisitReason;
import com.evlavik.service.business.VisitReasonService;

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
 * 访客事由信息表 Controller
 */
@Api(tags = "访客事由信息表")
@RestController
@RequestMapping("/cloudService/business/visitReason")
public class VisitReasonCloudController extends BaseController {

    /**
     * Injected by Spring; the sole service used by these endpoints.
     */
    @Autowired
    private VisitReasonService visitReasonService;


    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:visitreason:create")
    public ApiResponse create(@RequestBody VisitReason visitReason, @RequestHeader("dm_user_token") String dmUserToken) {
        // The login user must be set before create is called, so the service receives the acting
        // user on the entity it persists.
        visitReason.setLoginUserInfo(getLoginUser(dmUserToken));
        return ApiResponse.success(visitReasonService.create(visitReason));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:visitreason:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Resolves the caller from the same token and hands it to the service alongside the id.
        // The literal /delete/batch route takes precedence over this pattern.
        visitReasonService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }


    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:visitreason:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // For example, "2,8," splits to ["2","8"] and parses to [2, 8]. Entries such as "" or " 8"
        // make Integer.valueOf throw NumberFormatException before the user is resolved or anything
        // is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // The user is looked up only after parsing succeeds, then passed with the whole id list in
        // one call.
        visitReasonService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:visitreason:update")
    public ApiResponse updateById(@RequestBody VisitReason visitReason, @RequestHeader("dm_user_token") String token) {
        // Attaches the caller to the incoming entity before the update, mirroring create.
        visitReason.setLoginUserInfo(getLoginUser(token));
        visitReasonService.updateById(visitReason);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:visitreason:query")
    public ApiResponse<PageData<VisitReason>> findPage(@RequestBody PageWrap<VisitReason> pageWrap, @RequestHeader("dm_user_token") String token) {
        // Reads need no user; the body alone drives filters and paging.
        return ApiResponse.success(visitReasonService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:visitreason:exportExcel")
    public void exportExcel(@RequestBody PageWrap<VisitReason> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Exports just that page's records from one findPage call under a fixed file name, writing
        // into the servlet response.
        ExcelExporter.build(VisitReason.class)
                .export(visitReasonService.findPage(pageWrap).getRecords(), "访客事由信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:visitreason:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Returns the findById result unchanged.
        return ApiResponse.success(visitReasonService.findById(id));
    }
}

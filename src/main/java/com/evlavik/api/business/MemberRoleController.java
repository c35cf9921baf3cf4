/*
 * Exposes HTTP endpoints under /business/memberRole to create, delete, update, page-query, export
 * and fetch MemberRole records, each forwarding to the injected MemberRoleService. Shiro checks
 * each method's permission string before the body runs. Every method but the Excel export wraps
 * its outcome in ApiResponse.success; the export writes straight to the servlet response. The
 * controller keeps no state besides the service reference, so the endpoints need no call order.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.MemberRole;
import com.evlavik.service.business.MemberRoleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 人员角色关联信息 前端控制器
 * </p>
 *
 */
@Api(tags = "人员角色关联信息")
@RestController
@RequestMapping("/business/memberRole")
public class MemberRoleController extends BaseController {

    /**
     * Spring injects this, and every endpoint below delegates to this single service.
     */
    @Autowired
    private MemberRoleService memberRoleService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:memberrole:create")
    public ApiResponse create(@RequestBody MemberRole memberRole) {
        // The service's return value becomes the payload.
        return ApiResponse.success(memberRoleService.create(memberRole));
    }


    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:memberrole:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        memberRoleService.deleteById(id);
        // The service result is not used, so a success response carries a null payload.
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:memberrole:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // ids is comma-separated: "3,7,12" becomes [3, 7, 12]. A segment that is not a plain
        // integer, such as " 7" or the empty piece in "3,,7", makes Integer.valueOf throw
        // NumberFormatException before the service is called, so nothing is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        memberRoleService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:memberrole:update")
    public ApiResponse updateById(@RequestBody MemberRole memberRole) {
        memberRoleService.updateById(memberRole);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:memberrole:query")
    public ApiResponse<PageData<MemberRole>> findPage(@RequestBody PageWrap<MemberRole> pageWrap) {
        return ApiResponse.success(memberRoleService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:memberrole:exportExcel")
    public void exportExcel(@RequestBody PageWrap<MemberRole> pageWrap, HttpServletResponse response) {
        // Only the records in the PageData that findPage returns for this same wrapper are
        // exported, so the sheet matches the page endpoint. The file goes to response, hence the
        // void return.
        ExcelExporter.build(MemberRole.class).export(memberRoleService.findPage(pageWrap).getRecords(), "人员角色关联信息", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:memberrole:query")
    public ApiResponse findById(@PathVariable Integer id) {
        return ApiResponse.success(memberRoleService.findById(id));
    }
}

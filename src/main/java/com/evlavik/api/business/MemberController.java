/*
 * Serves REST endpoints under /business/member for member records and hands each operation to
 * MemberService, wrapping results in ApiResponse. Each handler requires a Shiro permission, and
 * the two create endpoints also carry PreventRepeat. The batch endpoints first turn a
 * comma-separated id string into an Integer list and then make one service call. The combined
 * info-page query picks the visitor or the internal service query from the type in its query
 * model. The Excel export reuses the findPage query and writes the result to the HTTP response.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.admin.request.LaborMemberDTO;
import com.evlavik.dao.admin.request.MemberQuery;
import com.evlavik.dao.admin.response.MemberInfoDTO;
import com.evlavik.dao.business.model.Member;
import com.evlavik.service.business.MemberService;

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
 * 人员信息表 前端控制器
 * </p>
 *
 */
@Api(tags = "人员信息表")
@RestController
@RequestMapping("/business/member")
public class MemberController extends BaseController {

    /**
     * Every handler, including the Excel export, gets its data through this injected service.
     */
    @Autowired
    private MemberService memberService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:member:create")
    public ApiResponse create(@RequestBody Member member) {
        // Returns whatever MemberService.create produces, wrapped as success data.
        return ApiResponse.success(memberService.create(member));
    }

    @PreventRepeat
    @ApiOperation("创建劳务人员信息")
    @PostMapping("/laborMemberCreate")
    @RequiresPermissions("business:member:create")
    public ApiResponse<Integer> laborMemberCreate(@RequestBody LaborMemberDTO member) {
        // Takes a LaborMemberDTO rather than a Member and returns the Integer result from the
        // labor-specific create.
        return ApiResponse.success(memberService.laborMemberCreate(member));
    }


    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:member:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        // Deletes the member, then answers success with null data, so the client gets no deleted
        // record back.
        memberService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:member:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // Ids such as "3,7,12" become [3, 7, 12]. A trailing comma is harmless because split drops
        // trailing empty pieces. "3,,7" or " 7" makes Integer.valueOf throw before the service is
        // called.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // The whole list goes to the service in one call, and only after every id has parsed.
        memberService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:member:update")
    public ApiResponse updateById(@RequestBody Member member) {
        // Updates with the posted Member; the response carries no data.
        memberService.updateById(member);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID 禁启用  ")
    @PostMapping("/updateStatusById")
    @RequiresPermissions("business:member:update")
    public ApiResponse updateStatusById(@RequestBody Member member) {
        // Changes only the enable or disable status via a dedicated service method instead of the
        // general update.
        memberService.updateStatusById(member);
        return ApiResponse.success(null);
    }

    @ApiOperation("人员移除/解冻")
    @PostMapping("/updateRemoveStatusById")
    @RequiresPermissions("business:member:update")
    public ApiResponse updateRemoveStatusById(@RequestBody List<Member> list) {
        // An empty list gets a failure response and the service is never called.
        if(list.size()>0){
            memberService.updateRemoveStatusById(list);
            return ApiResponse.success(null);
        }else
            return ApiResponse.failed("参数错误");
    }

    @ApiOperation("人员拉黑/冻结")
    @PostMapping("/updateVisitsStatusById")
    @RequiresPermissions("business:member:update")
    public ApiResponse updateVisitsStatusById(@RequestBody Member member) {
        // Handles a single member; the batch form below takes ids instead.
        memberService.updateVisitsStatusById(member);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量拉黑/冻结")
    @GetMapping("/batchBlock")
    @RequiresPermissions("business:member:delete")
    public ApiResponse batchBlock(@RequestParam String ids) {
        // Parses ids the same way as the batch delete. This endpoint checks the delete permission,
        // not the update permission used by updateVisitsStatusById.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        memberService.batchBlock(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("是否可拜访状态修改")
    @PostMapping("/updateCanVisitById")
    @RequiresPermissions("business:member:update")
    public ApiResponse updateCanVisitById(@RequestBody Member member) {
        // Changes only the can-visit flag through its own service method.
        memberService.updateCanVisitById(member);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:member:query")
    public ApiResponse<PageData<Member>> findPage(@RequestBody PageWrap<Member> pageWrap) {
        return ApiResponse.success(memberService.findPage(pageWrap));
    }

    @ApiOperation("分页劳务用户信息查询")
    @PostMapping("/findLaborMemberInfoPage")
    @RequiresPermissions("business:member:query")
    public ApiResponse<PageData<MemberInfoDTO>> findLaborMemberInfoPage(@RequestBody PageWrap<MemberInfoDTO> pageWrap) {
        return ApiResponse.success(memberService.findLaborMemberInfoPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:member:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Member> pageWrap, HttpServletResponse response) {
        // Only the records of the requested page are exported, so the page size in pageWrap limits
        // the rows in the sheet. Nothing is returned because the exporter writes to the response.
        ExcelExporter.build(Member.class).export(memberService.findPage(pageWrap).getRecords(), "人员信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:member:query")
    public ApiResponse findById(@PathVariable Integer id) {
        return ApiResponse.success(memberService.findById(id));
    }


    @ApiOperation("分页查询内部人员信息")
    @PostMapping("/findMemberInfoPage")
    @RequiresPermissions("business:member:query")
    public ApiResponse<PageData<MemberInfoDTO>> findMemberInfoPage(@RequestBody PageWrap<MemberQuery> pageWrap) {
        // Calls getType().equals, so both the model and its type must be non-null. MEMBER_VISITOR
        // goes to the visitor query and MEMBER_INTERNAL to the internal query.
        if(pageWrap.getModel().getType().equals(Constants.MEMBER_VISITOR)){//访客查询
            return ApiResponse.success(memberService.findVisitPage(pageWrap));
        }else if(pageWrap.getModel().getType().equals(Constants.MEMBER_INTERNAL)){//内部人员
            return ApiResponse.success(memberService.findMemberInfoPage(pageWrap));
        }
        // Any other type still answers success, with null data.
        return ApiResponse.success(null);
    }
    @ApiOperation("分页查询访客人员信息")
    @PostMapping("/findVisitPage")
    @RequiresPermissions("business:member:query")
    public ApiResponse<PageData<MemberInfoDTO>> findVisitPage(@RequestBody PageWrap<MemberQuery> pageWrap) {

        // Does the same work as the visitor branch of findMemberInfoPage, but without the type
        // check.
        return ApiResponse.success(memberService.findVisitPage(pageWrap));
    }

    @ApiOperation("异常人员冻结/拉黑")
    @PostMapping("/findUnusualPage")
    @RequiresPermissions("business:member:query")
    public ApiResponse<PageData<MemberInfoDTO>> findUnusualPage(@RequestBody PageWrap<MemberQuery> pageWrap) {

        // Returns the service's page of members found by the unusual-member query, using the
        // posted MemberQuery.
        return ApiResponse.success(memberService.findUnusualPage(pageWrap));
    }

    @ApiOperation("根据类型查询人员信息")
    @PostMapping("/findTypeMemberInfo")
    @RequiresPermissions("business:member:query")
    public ApiResponse<List<Member>> findTypeMemberInfo(@RequestBody Member member) {
        // Returns an unpaged list from findList, built from the posted Member.
        return ApiResponse.success(memberService.findList(member));
    }
}

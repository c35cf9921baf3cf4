/*
 * Serves member card records over HTTP under /business/memberCard, with every endpoint gated by a
 * Shiro permission and handing its work to MemberCardService. Most endpoints wrap the service
 * result, or null for writes, in ApiResponse.success, while the Excel export writes straight to
 * the servlet response. Loss and unlock (batchUpdate) and refund share the plain update permission
 * rather than having their own.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.MemberCard;
import com.evlavik.service.business.MemberCardService;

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
 * 用户卡片绑定信息表 前端控制器
 * </p>
 *

 */
@Api(tags = "用户卡片绑定信息表")
@RestController
@RequestMapping("/business/memberCard")
public class MemberCardController extends BaseController {


    /**
     * Injected by Spring and shared by all handlers; the controller keeps no other state.
     */
    @Autowired
    private MemberCardService memberCardService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @RequiresPermissions("business:membercard:create")
    public ApiResponse create(@RequestBody MemberCard memberCard) {
        // Whatever the service's create returns is sent back as the response data.
        return ApiResponse.success(memberCardService.create(memberCard));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @RequiresPermissions("business:membercard:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        // Returns success with null data, so callers get no deleted count or record.
        memberCardService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @RequiresPermissions("business:membercard:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // Turns "3,7,12" into [3, 7, 12]; String.split drops trailing empty pieces, so "3,7,"
        // still gives [3, 7].
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            // A blank or non-numeric piece such as "3,,7" or "3, 7" makes Integer.valueOf throw
            // before the service is called, so nothing in the batch is deleted.
            idList.add(Integer.valueOf(id));
        }
        memberCardService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @RequiresPermissions("business:membercard:update")
    public ApiResponse updateById(@RequestBody MemberCard memberCard) {
        memberCardService.updateById(memberCard);
        return ApiResponse.success(null);
    }

    @ApiOperation("挂失/解挂操作")
    @PostMapping("/batchUpdate")
    @RequiresPermissions("business:membercard:update")
    public ApiResponse batchUpdate(@RequestBody List<MemberCard> memberCards) {
        // Used for loss reporting and unlocking; the whole list goes to the service in one call,
        // and the new state comes from the submitted cards' fields.
        memberCardService.updateByIdInBatch(memberCards);
        return ApiResponse.success(null);
    }

    @ApiOperation("退卡操作")
    @PostMapping("/refundCard")
    @RequiresPermissions("business:membercard:update")
    public ApiResponse refundCard(@RequestBody MemberCard memberCard) {
        // Refund is gated by the update permission, not a separate refund permission.
        memberCardService.updateRefundCard(memberCard);
        return ApiResponse.success(null);
    }


    @ApiOperation("分页查询")
    @PostMapping("/page")
    @RequiresPermissions("business:membercard:query")
    public ApiResponse<PageData<MemberCard>> findPage(@RequestBody PageWrap<MemberCard> pageWrap) {
        return ApiResponse.success(memberCardService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @RequiresPermissions("business:membercard:exportExcel")
    public void exportExcel(@RequestBody PageWrap<MemberCard> pageWrap, HttpServletResponse response) {
        // Rows come from the same paged query as /page, so the file holds only the page that
        // pageWrap asks for.
        ExcelExporter.build(MemberCard.class).export(memberCardService.findPage(pageWrap).getRecords(), "用户卡片绑定信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @RequiresPermissions("business:membercard:query")
    public ApiResponse findById(@PathVariable Integer id) {
       return ApiResponse.success(memberCardService.findById(id));
    }

    @ApiOperation("根据条件查询可用卡号")
    @PostMapping("/queryCard")
    @RequiresPermissions("business:membercard:query")
    public ApiResponse<List<MemberCard>> queryCard() {
        // Reads no request body; an empty MemberCard is the filter, so only findList's handling of
        // unset fields decides which cards come back.
        MemberCard card = new MemberCard();
        return ApiResponse.success(memberCardService.findList(card));
    }

}

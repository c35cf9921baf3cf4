/*
 * Exposes create, read, update, delete, paging, listing and Excel export of YwAccount records
 * under /cloudService/business/ywAccount, with each endpoint tied to a business:ywaccount
 * permission code. Handlers read the dm_user_token header, and most resolve it with the inherited
 * getLoginUser. They then hand the entity or id to YwAccountService, which does the work. Write
 * handlers return ApiResponse.success(null), so success means only that the service call returned
 * without throwing.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwAccount;
import com.evlavik.service.business.YwAccountService;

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
 * 运维收支账号信息表 前端控制器
 * </p>
 *
 */
@Api(tags = "运维收支账号信息表")
@RestController
@RequestMapping("/cloudService/business/ywAccount")
public class YwAccountCloudController extends BaseController {

    @Autowired
    private YwAccountService ywAccountService;
    /**
     * 新建
     */
    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:ywaccount:create")
    public ApiResponse create(@RequestBody YwAccount ywAccount, @RequestHeader("dm_user_token") String stoken) {
        // The login user is attached to the incoming entity before the service sees it, so the
        // service gets the caller's identity inside the model rather than as a separate argument.
        ywAccount.setLoginUserInfo(getLoginUser(stoken));
        return ApiResponse.success(ywAccountService.create(ywAccount));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:ywaccount:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String stoken) {
        ywAccountService.deleteById(id,getLoginUser(stoken));
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:ywaccount:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String stoken) {
        // The ids parameter is a comma-separated list, for example "3,7,12" becomes [3, 7, 12];
        // String.split drops trailing empty pieces, so "3,7," also yields [3, 7].
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String s : idArray) {
            // Integer.valueOf throws NumberFormatException for an empty or non-numeric piece, such
            // as the gap in "3,,7" or " 7" with a leading space, so the request fails before any
            // deletion is attempted.
            idList.add(Integer.valueOf(s));
        }
        ywAccountService.deleteByIdInBatch(idList,getLoginUser(stoken));
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:ywaccount:update")
    public ApiResponse updateById(@RequestBody YwAccount ywAccount, @RequestHeader("dm_user_token") String stoken) {
        ywAccount.setLoginUserInfo(getLoginUser(stoken));
        ywAccountService.updateById(ywAccount);
        return ApiResponse.success(null);
    }

    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:ywaccount:query")
    public ApiResponse<PageData<YwAccount>> findPage(@RequestBody PageWrap<YwAccount> pageWrap, @RequestHeader("dm_user_token") String stoken) {
        // The request body must contain a model object, because getModel() is dereferenced
        // directly to attach the login user.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(stoken));
        return ApiResponse.success(ywAccountService.findPage(pageWrap));
    }

    @ApiOperation("列表")
    @PostMapping("/list")
    @CloudRequiredPermission("business:ywaccount:query")
    public ApiResponse<List<YwAccount>> list(@RequestBody YwAccount ywAccount, @RequestHeader("dm_user_token") String stoken) {
        // The posted entity is passed to findList as the filter exactly as received.
        return ApiResponse.success(ywAccountService.findList(ywAccount));
    }


    @ApiOperation("导出Excel")
    @PostMapping("/exportExcel")
    @CloudRequiredPermission("business:ywaccount:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwAccount> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String stoken) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(stoken));
        // The export reuses findPage, so the spreadsheet holds only the records of the page
        // described by pageWrap, not every matching row. The sheet is written straight into the
        // servlet response, which is why the method returns void.
        ExcelExporter.build(YwAccount.class).export(ywAccountService.findPage(pageWrap).getRecords(), "运维收支账号信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:ywaccount:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String stoken) {
        return ApiResponse.success(ywAccountService.findById(id));
    }


}

/*
 * Serves the workbench endpoints: quick-menu modules, a month of schedule data, to-do summaries
 * and a paged H5 list of notices. Each handler resolves the caller through getLoginUser from
 * dm_user_token and passes that user with its input to WorkbenchesService. No endpoint here
 * carries a CloudRequiredPermission key. The default quick list is the one exception to the token
 * rule: it calls the same service method as the personal list, with a null user, and needs no
 * token header.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwQuickModel;
import com.evlavik.dao.business.vo.MonthDataResponse;
import com.evlavik.dao.business.vo.WorkDeskDataResponse;
import com.evlavik.dao.system.model.Notices;
import com.evlavik.service.business.WorkbenchesService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: 工作台数据
 *
 **/
@Api(tags = "工作台数据")
@RestController
@RequestMapping("/cloudService/business/ywWorkDesk")
public class YwWorkDeskCloutController extends BaseController {

    @Autowired
    private WorkbenchesService workbenchesService;

    @ApiOperation("获取快捷菜单模块信息")
    @GetMapping("/getYwQuickList")
    public ApiResponse<List<YwQuickModel>> getYwQuickList(@RequestHeader("dm_user_token") String jwt) {
        return ApiResponse.success(workbenchesService.getYwQuickList(getLoginUser(jwt)));
    }
    @ApiOperation("获取默认快捷菜单模块信息")
    @GetMapping("/getDefaultYwQuickList")
    public ApiResponse<List<YwQuickModel>> getDefaultYwQuickList() {
        // Same service call as getYwQuickList, but null replaces the logged-in user and no token
        // is read.
        return ApiResponse.success(workbenchesService.getYwQuickList(null));
    }
    @ApiOperation("更新快捷模块数据")
    @PostMapping("/updMyYwQuickModel")
    public ApiResponse updMyYwQuickModel(@RequestBody List<Integer> idList, @RequestHeader("dm_user_token") String jwt) {
        // The whole id list and the caller are handed to the service together. Unlike most
        // handlers, this one returns the literal message "操作成功" as the payload instead of null.
        workbenchesService.updMyYwQuickModel(idList,getLoginUser(jwt));
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("获取日程数据")
    @GetMapping("/getMonthNotices")
    public ApiResponse<List<MonthDataResponse>> getMonthNotices(@RequestParam String yearMonth, @RequestHeader("dm_user_token") String jwt) {
        // yearMonth is passed as a raw string; its format is not checked in this handler.
        return ApiResponse.success(workbenchesService.getMonthNotices(yearMonth,getLoginUser(jwt)));
    }

    @ApiOperation("获取待办数据")
    @GetMapping("/workDeskData")
    public ApiResponse<WorkDeskDataResponse> workDeskData(@RequestHeader("dm_user_token") String jwt) {
        return ApiResponse.success(workbenchesService.workDeskData(getLoginUser(jwt)));
    }

    @ApiOperation("H5-我的待办")
    @PostMapping("/myNoticesH5")
    public ApiResponse<PageData<Notices>> myNoticesH5(@RequestBody PageWrap<Notices> pageWrap, @RequestHeader("dm_user_token") String jwt) {
        // The caller's paging request and the resolved user go to getMyNotices, and the resulting
        // page is returned unchanged.
        return ApiResponse.success(workbenchesService.getMyNotices(pageWrap,getLoginUser(jwt)));
    }


}

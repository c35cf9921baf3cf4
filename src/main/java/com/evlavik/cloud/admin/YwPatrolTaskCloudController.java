/*
 * Exposes REST endpoints for creating, deleting, updating, paging, exporting, fetching and
 * cancelling patrol task records. Most handlers resolve the caller from the dm_user_token header
 * through the inherited getLoginUser and pass that user along, either on the entity, on the query
 * model, or as a separate argument. All work is delegated to the injected YwPatrolTaskService, and
 * results are wrapped in ApiResponse. The export endpoint reuses the paging query, then adjusts
 * statuses in memory before writing the spreadsheet directly to the servlet response.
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
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.YwPatrolTask;
import com.evlavik.service.business.YwPatrolTaskService;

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
 * 运维巡检任务信息表Controller
 */
@Api(tags = "运维巡检任务信息表")
@RestController
@RequestMapping("/cloudService/business/ywPatrolTask")
public class YwPatrolTaskCloudController extends BaseController {

    /**
     * Single service that every endpoint delegates to for persistence and business rules.
     */
    @Autowired
    private YwPatrolTaskService ywPatrolTaskService;

    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:ywpatroltask:create")
    public ApiResponse create(@RequestBody YwPatrolTask ywPatrolTask,  @RequestHeader("dm_user_token") String token) {
        // The login user must be set before calling create so the service receives the caller on
        // the entity itself rather than as a separate argument.
        ywPatrolTask.setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywPatrolTaskService.create(ywPatrolTask));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:ywpatroltask:delete")
    public ApiResponse deleteById(@PathVariable Integer id,  @RequestHeader("dm_user_token") String token) {
        ywPatrolTaskService.deleteById(id,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:ywpatroltask:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids,  @RequestHeader("dm_user_token") String token) {
        // A request of ids=3,7,12 becomes the list [3, 7, 12]. A blank or non-numeric segment such
        // as the middle one in "1,,2" makes Integer.valueOf throw NumberFormatException before
        // anything is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        // All ids go to the service in one call together with the resolved caller.
        ywPatrolTaskService.deleteByIdInBatch(idList,getLoginUser(token));
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:ywpatroltask:update")
    public ApiResponse updateById(@RequestBody YwPatrolTask ywPatrolTask,  @RequestHeader("dm_user_token") String token) {
        // Same pattern as create: the caller travels on the entity passed to updateById.
        ywPatrolTask.setLoginUserInfo(getLoginUser(token));
        ywPatrolTaskService.updateById(ywPatrolTask);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:ywpatroltask:query")
    public ApiResponse<PageData<YwPatrolTask>> findPage(@RequestBody PageWrap<YwPatrolTask> pageWrap,  @RequestHeader("dm_user_token") String token) {
        // The caller is attached to the filter model so the service's paging query can see who is
        // asking.
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        return ApiResponse.success(ywPatrolTaskService.findPage(pageWrap));
    }
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:ywpatroltask:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwPatrolTask> pageWrap, HttpServletResponse response,  @RequestHeader("dm_user_token") String token) {
        pageWrap.getModel().setLoginUserInfo(getLoginUser(token));
        // Export uses the same findPage call as the page endpoint, so it contains only the rows
        // for the page and size in pageWrap, not the full table.
        List<YwPatrolTask> ywPatrolTaskList = ywPatrolTaskService.findPage(pageWrap).getRecords();
        // Pending or running tasks past their end date are exported as overdue
        for (YwPatrolTask ywPatrolTask : ywPatrolTaskList) {
            if((Constants.equalsInteger(ywPatrolTask.getStatus(),YwConstants.TASK_WAIT)
                    || Constants.equalsInteger(ywPatrolTask.getStatus(),YwConstants.TASK_RUNNING))
                     && ywPatrolTask.getEndDate().getTime() < System.currentTimeMillis()){
                // Only the objects in this list are changed; no service update is issued, so
                // stored records keep their original status.
                ywPatrolTask.setStatus(2);
            }
        }
        // The workbook is written straight to the response stream, which is why this method
        // returns void instead of ApiResponse.
        ExcelExporter.build(YwPatrolTask.class).export(ywPatrolTaskList, "运维巡检任务信息表", response);
    }
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:ywpatroltask:query")
    public ApiResponse findById(@PathVariable Integer id,  @RequestHeader("dm_user_token") String token) {
        // The service is called with the id alone; the resolved user is not passed.
        return ApiResponse.success(ywPatrolTaskService.findById(id));
    }
    @ApiOperation(value = "任务取消")
    @GetMapping(value = "/taskCancel")
    @CloudRequiredPermission("business:ywpatroltask:update")
    public ApiResponse taskCancel(@RequestParam Integer id,  @RequestHeader("dm_user_token") String token) {
        ywPatrolTaskService.taskCancel(id,getLoginUser(token));
        // Unlike the other mutating endpoints, which return null data, this one returns a fixed
        // message string as its payload.
        return ApiResponse.success("操作成功");
    }
}

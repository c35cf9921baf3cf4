/*
 * Exposes patrol-task point records over HTTP under /cloudService/business/ywPatrolTaskRecord,
 * turning each request into one call on the injected service and wrapping what comes back in an
 * ApiResponse. Every endpoint except the two scan lookups declares a permission code. The login
 * user is resolved from the dm_user_token header through the inherited getLoginUser. It is either
 * stored on the record before patrolData or passed beside it to getRecordByUserPoint. The export
 * endpoint reuses the page query rather than running one of its own.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.business.model.YwPatrolTaskRecord;
import com.evlavik.service.business.YwPatrolTaskRecordService;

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
 * 运维巡检任务 - 巡检点信息表接口
 */
@Api(tags={"运维巡检任务 - 巡检点信息表"})
@RestController
@RequestMapping("/cloudService/business/ywPatrolTaskRecord")
public class YwPatrolTaskRecordController extends BaseController {

    // The only field; the controller keeps no request data of its own, so everything flows through
    // method arguments and this service.
    @Autowired
    private YwPatrolTaskRecordService ywPatrolTaskRecordService;

    /**
    * 新建
    */
    @SuppressWarnings("unchecked")
    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission("business:ywpatroltaskrecord:create")
    public ApiResponse create(@RequestBody YwPatrolTaskRecord ywPatrolTaskRecord) {
        return ApiResponse.success(ywPatrolTaskRecordService.create(ywPatrolTaskRecord));
    }

    /**
    * 根据ID删除
    */
    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission("business:ywpatroltaskrecord:delete")
    public ApiResponse deleteById(@PathVariable Integer id) {
        ywPatrolTaskRecordService.deleteById(id);

    // Success with null data is returned once the delete call comes back without throwing.
    return ApiResponse.success(null);
    }

    /**
    * 批量删除
    */
    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission("business:ywpatroltaskrecord:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids) {
        // ids is a comma-separated list, e.g. "3,7,12" becomes [3, 7, 12]; split drops trailing
        // empties so "3,7," gives [3, 7], but "3,,7" or "3, 7" makes Integer.valueOf throw
        // NumberFormatException before anything is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for(String id : idArray){
        idList.add(Integer.valueOf(id));
        }
        // All ids are parsed first and then sent in a single service call.
        ywPatrolTaskRecordService.deleteByIdInBatch(idList);

    return ApiResponse.success(null);
    }
    /**
     * 根据ID修改
     */
    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission("business:ywpatroltaskrecord:update")
    public ApiResponse updateById(@RequestBody YwPatrolTaskRecord ywPatrolTaskRecord) {
        // The body goes to the service as received, with no login user attached, unlike
        // patrolData.
        ywPatrolTaskRecordService.updateById(ywPatrolTaskRecord);
    return ApiResponse.success(null);
    }

    /**
    * 分页查询
    */
    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission("business:ywpatroltaskrecord:query")
    public ApiResponse<PageData<YwPatrolTaskRecord>> findPage(@RequestBody PageWrap<YwPatrolTaskRecord> pageWrap) {
    return ApiResponse.success(ywPatrolTaskRecordService.findPage(pageWrap));
    }

    /**
    * 导出Excel
    */
    @SuppressWarnings("unchecked")
    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:ywpatroltaskrecord:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwPatrolTaskRecord> pageWrap, HttpServletResponse response) {
        // Runs the same findPage as the page endpoint, so the sheet holds the records that request
        // would return with the same filters and paging; the file is written straight to the
        // response, which is why the method returns nothing.
        ExcelExporter.build(YwPatrolTaskRecord.class).export(ywPatrolTaskRecordService.findPage(pageWrap).getRecords(),"运维巡检任务 - 巡检点信息表",response);
    }

    /**
    * 根据ID查询
    */
    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission("business:ywpatroltaskrecord:query")
    public ApiResponse findById(@PathVariable Integer id) {
    // Looks up through getDetail rather than a plain fetch by id.
    return ApiResponse.success(ywPatrolTaskRecordService.getDetail(id));
    }


    /**
     * 巡检点任务数据处理
     */
    @SuppressWarnings("unchecked")
    @ApiOperation(value = "巡检点任务数据处理")
    @PostMapping(value = "/patrolData")
    @CloudRequiredPermission("business:ywpatroltaskrecord:update")
    public ApiResponse patrolData(@RequestBody YwPatrolTaskRecord ywPatrolTaskRecord, @RequestHeader("dm_user_token") String token) {
        // The user from the header is put on the record before the service call so the service
        // receives operator and submitted data in one object; setting it afterwards would not
        // reach this call.
        ywPatrolTaskRecord.setLoginUserInfo(getLoginUser(token));
        ywPatrolTaskRecordService.patrolData(ywPatrolTaskRecord);
        return ApiResponse.success(null);
    }

    /**
     * 扫码获取巡检点任务信息
     */
    @ApiOperation(value = "扫码获取巡检点任务信息")
    @PostMapping(value = "/getPointRecordByCode")
    public ApiResponse<YwPatrolTaskRecord> getPointRecordByCode(@RequestBody YwPatrolTaskRecord ywPatrolTaskRecord, @RequestHeader("dm_user_token") String token){
        // No permission code here, and the dm_user_token header is still required because
        // @RequestHeader defaults to required, even though only the body reaches the service.
        return ApiResponse.success("查询成功",ywPatrolTaskRecordService.getPointRecordByCode(ywPatrolTaskRecord));
    }

    /**
     * 扫码获取巡检点任务信息
     */
    @ApiOperation(value = "扫码获取巡检点任务信息")
    @PostMapping(value = "/getRecordByUserPoint")
    public ApiResponse<YwPatrolTaskRecord> getRecordByUserPoint(@RequestBody YwPatrolTaskRecord ywPatrolTaskRecord, @RequestHeader("dm_user_token") String token){
        // Same scan lookup, but here the resolved login user is passed as a separate argument
        // instead of being stored on the record.
        return ApiResponse.success("查询成功",ywPatrolTaskRecordService.getRecordByUserPoint(ywPatrolTaskRecord , getLoginUser(token) ));
    }

}

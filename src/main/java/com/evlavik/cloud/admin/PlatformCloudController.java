/*
 * Serves the platform back-office API: CRUD and paging of Platform records, group and job lookups,
 * and the queue operations that move a PlatformJob through calling, park entry, work, exception
 * hold, transfer and release. Requests go to PlatformService, PlatformGroupService,
 * PlatformJobService or PlatformShowParamService, and call numbering can also reach WmsService.
 * Every endpoint binds the required dm_user_token header. Job operations first set the login user
 * resolved from that token on the DTO and then call the service. Several of them then trigger or
 * cancel the in-park reminder, using the job the service returned.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformGroup;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.web.reqeust.JobOperateDTO;
import com.evlavik.dao.web.reqeust.PlatformDataDTO;
import com.evlavik.dao.web.response.PlatformGroupWorkVO;
import com.evlavik.dao.web.response.PlatformWorkVO;
import com.evlavik.service.business.PlatformGroupService;
import com.evlavik.service.business.PlatformJobService;
import com.evlavik.service.business.PlatformService;
import com.evlavik.service.business.PlatformShowParamService;
import com.evlavik.service.business.third.WmsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "【后端】月台信息表")
@RestController
@RequestMapping("/cloudService/business/platform")
public class PlatformCloudController extends BaseController {
    @Autowired
    private PlatformService platformService;
    @Autowired
    private PlatformGroupService platformGroupService;
    @Autowired
    private PlatformJobService platformJobService;
    @Autowired
    private PlatformShowParamService platformShowParamService;
    /**
     * Only platformCallNumber uses this service, through orderPlatformBind.
     */
    @Autowired
    private WmsService wmsService;

    @PreventRepeat
    @ApiOperation("新建")
    @PostMapping("/create")
    @CloudRequiredPermission("business:platform:create")
    public ApiResponse create(@RequestBody Platform platform, @RequestHeader(value = "dm_user_token")String token) {
        return ApiResponse.success(platformService.create(platform));
    }

    @ApiOperation("根据ID删除")
    @GetMapping("/delete/{id}")
    @CloudRequiredPermission("business:platform:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader(value = "dm_user_token")String token) {
        platformService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation("批量删除")
    @GetMapping("/delete/batch")
    @CloudRequiredPermission("business:platform:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader(value = "dm_user_token")String token) {
        // The inherited getIdList converts the ids string, and the result reaches the service in
        // one batch call.
        platformService.deleteByIdInBatch(getIdList(ids));
        return ApiResponse.success(null);
    }


    @ApiOperation("根据ID修改")
    @PostMapping("/updateById")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse updateById(@RequestBody Platform platform, @RequestHeader(value = "dm_user_token")String token) {
        // The login user resolved from the token is set on the entity before the update, so the
        // service receives the operator together with the changed fields.
        platform.setLoginUserInfo(getLoginUser(token));
        platformService.updateById(platform);
        return ApiResponse.success(null);
    }

    @ApiOperation("根据ID修改状态")
    @PostMapping("/updateStatusById")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse updateStatusById(@RequestBody Platform platform, @RequestHeader(value = "dm_user_token")String token) {
        // Follows the same pattern as updateById, but routes to the service's separate status
        // update.
        platform.setLoginUserInfo(getLoginUser(token));
        platformService.updateStatusById(platform);
        return ApiResponse.success(null);
    }




    @ApiOperation("分页查询")
    @PostMapping("/page")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<PageData<Platform>> findPage(@RequestBody PageWrap<Platform> pageWrap, @RequestHeader(value = "dm_user_token")String token) {
        return ApiResponse.success(platformService.findPage(pageWrap));
    }
    @ApiOperation("月台作业统计")
    @PostMapping("/platformWorkReportPage")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<List<Platform>> platformWorkReportPage(@RequestBody Platform platform, @RequestHeader(value = "dm_user_token")String token) {
        // Returns the complete list from platformWorkReportList rather than a PageData page. The
        // posted Platform is passed through unchanged as the query argument.
        return ApiResponse.success(platformService.platformWorkReportList(platform));
    }

    @ApiOperation("根据月台组获取月台列表信息")
    @GetMapping("/listByGroupId")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<List<Platform>> listByGroupId(@RequestParam Integer groupId, @RequestHeader(value = "dm_user_token")String token) {
        // The group lookup goes to PlatformJobService rather than PlatformService and also
        // receives the login user resolved from the token.
        return ApiResponse.success(platformJobService.getPlatformList(groupId, getLoginUser(token)));
    }

    @ApiOperation(value = "导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission("business:platform:exportExcel")
    public void exportExcel(@RequestBody PageWrap<Platform> pageWrap, HttpServletResponse response, @RequestHeader(value = "dm_user_token")String token) {
        // Only the page described by pageWrap is exported, because findPage runs first and only
        // its getRecords list reaches the exporter.
        ExcelExporter
                .build(Platform.class)
                .export(platformService.findPage(pageWrap).getRecords(), "月台信息表", response);
    }

    @ApiOperation("根据ID查询")
    @GetMapping("/{id}")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader(value = "dm_user_token")String token) {
        return ApiResponse.success(platformService.findById(id));
    }
    @ApiOperation("获取月台组信息")
    @PostMapping(value = "/getPlatformGroupList")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<List<PlatformGroup>> getPlatformGroupList(@RequestBody PlatformDataDTO platformDataDTO, @RequestHeader(value = "dm_user_token")String token) {
        // The posted DTO and the login user resolved from the token are both passed on to the
        // group query.
        return ApiResponse.success(platformGroupService.getAllPlatformGroup(platformDataDTO, getLoginUser(token)));
    }

    @ApiOperation("获取月台任务信息")
    @GetMapping(value = "/getPlatformWorkData")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<PlatformWorkVO> getPlatformWorkData(@RequestParam Integer platformId, @RequestHeader(value = "dm_user_token")String token) {
        return ApiResponse.success(platformJobService.getPlatformWorkVOById(platformId));
    }

    @ApiOperation("更新月台配置信息")
    @GetMapping(value = "/updUserPlatformConfig")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse updUserPlatformConfig(@RequestParam List<Integer> ids, @RequestHeader(value = "dm_user_token") String token) {
        // Spring fills ids from either repeated ids parameters or one comma-separated value such
        // as ids=1,2,3, converting each element to Integer. A non-numeric element fails conversion
        // before this method runs. The returned data is a fixed success message rather than
        // anything produced by the service.
        platformShowParamService.updUserConfig(ids, getLoginUser(token));
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("车辆排队情况")
    @PostMapping("/platformLineUpPage")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<PageData<PlatformJob>> platformLineUpPage(@RequestBody PageWrap<PlatformJob> pageWrap, @RequestHeader(value = "dm_user_token") String token) {
        // Calls the same service query, platformCallList, as the /platformCallList endpoint below,
        // so both paths return the same result for the same pageWrap.
        return ApiResponse.success(platformJobService.platformCallList(pageWrap));
    }
    @ApiOperation("叫号列表")
    @PostMapping("/platformCallList")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<PageData<PlatformJob>> platformCallList(@RequestBody PageWrap<PlatformJob> pageWrap, @RequestHeader(value = "dm_user_token") String token) {
        return ApiResponse.success(platformJobService.platformCallList(pageWrap));
    }
    @ApiOperation("叫号入园")
    @PostMapping("/platformInPark")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformInPark(@RequestBody JobOperateDTO jobOperateDTO, @RequestHeader(value = "dm_user_token") String token) {
        // The service changes the job first and returns it, and only that returned job is passed
        // to sendInPark. Reversing the two calls would send the reminder before the entry change
        // is made.
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        PlatformJob platformJob = platformJobService.platformInPark(jobOperateDTO);
        platformJobService.sendInPark(platformJob);
        return ApiResponse.success("操作成功");
    }
    @ApiOperation("月台叫号")
    @PostMapping("/platformCallNumber")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformCallNumber(@RequestBody JobOperateDTO jobOperateDTO, @RequestHeader(value = "dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        // The job is read before platformCallNumber changes it, so the check below sees its prior
        // status; reading it afterwards would test the updated status instead. If findById yields
        // null for the jobId, getStatus throws NullPointerException, and because this read comes
        // first the service call is never reached.
        PlatformJob oldPlatformJob = platformJobService.findById(jobOperateDTO.getJobId());
        PlatformJob platformJob = platformJobService.platformCallNumber(jobOperateDTO);
        // The in-park reminder is sent only when the job was in WAIT_CALL before this call.
        // Calling a job again from any other status does not resend it.
        if(Constants.equalsInteger(oldPlatformJob.getStatus() , Constants.PlatformJobStatus.WAIT_CALL.getKey())){
            platformJobService.sendInPark(platformJob);
        }
        // The job returned by the service is passed to orderPlatformBind only when both conditions
        // hold: its type differs from Constants.FOUR, and its bill code is not null, empty or
        // whitespace. A type FOUR job skips the call, and so does a job whose billCode is "  ".
        if(!Constants.equalsInteger(platformJob.getType(),Constants.FOUR)
                && StringUtils.isNotBlank(platformJob.getBillCode())){

            wmsService.orderPlatformBind(platformJob);
        }

        return ApiResponse.success("操作成功");
    }
    @ApiOperation("转移月台")
    @PostMapping("/platformMove")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformMove(@RequestBody JobOperateDTO jobOperateDTO, @RequestHeader(value = "dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        // The transfer is left entirely to the service; unlike calling, entry and finishing, this
        // endpoint neither sends nor cancels a reminder.
        platformJobService.platformMove(jobOperateDTO);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("月台过号")
    @PostMapping("/platformOverNumber")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformOverNumber(@RequestBody JobOperateDTO jobOperateDTO, @RequestHeader(value = "dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        // cancelInPark needs the job that platformOverNumber returns, so the status change has to
        // run before the cancellation.
        PlatformJob platformJob = platformJobService.platformOverNumber(jobOperateDTO);
        //取消入园提醒
        platformJobService.cancelInPark(platformJob);
        return ApiResponse.success("操作成功");
    }
    @ApiOperation("异常挂起")
    @PostMapping("/platformErr")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformErr(@RequestBody JobOperateDTO jobOperateDTO, @RequestHeader(value = "dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        // As with platformMove, only the service call runs, and no reminder is sent or cancelled.
        platformJobService.platformErr(jobOperateDTO);
        return ApiResponse.success("操作成功");
    }
    @ApiOperation("手动开始作业")
    @PostMapping("/beginWork")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse beginWork(@RequestBody JobOperateDTO jobOperateDTO, @RequestHeader(value = "dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        PlatformJob platformJob = platformJobService.beginWork(jobOperateDTO);
        //取消入园提醒
        platformJobService.cancelInPark(platformJob);
        return ApiResponse.success("操作成功");
    }
    @ApiOperation("完成作业")
    @PostMapping("/finishWork")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse finishWork(@RequestBody JobOperateDTO jobOperateDTO, @RequestHeader(value = "dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        // After the service finishes the job, the returned job goes to sendInPark, the same
        // follow-up used by platformInPark and powerLevel.
        PlatformJob platformJob = platformJobService.finishWork(jobOperateDTO);
        platformJobService.sendInPark(platformJob);
        return ApiResponse.success("操作成功");
    }
    @ApiOperation("授权离场")
    @PostMapping("/powerLevel")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse powerLevel(@RequestBody JobOperateDTO jobOperateDTO, @RequestHeader(value = "dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        PlatformJob platformJob = platformJobService.powerLevel(jobOperateDTO);
        platformJobService.sendInPark(platformJob);
        return ApiResponse.success("操作成功");
    }
    @ApiOperation("获取月台组 等待与异常挂起数据")
    @GetMapping(value = "/getPlatformGroupWork")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<PlatformGroupWorkVO> getPlatformGroupWork(@RequestParam Integer platformGroupId, @RequestHeader(value = "dm_user_token")String token) {
        // Only the group id reaches the service; no login user is resolved from the token for this
        // query.
        return ApiResponse.success(platformGroupService.getPlatformGroupWork(platformGroupId));
    }



}

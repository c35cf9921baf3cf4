/*
 * Handles the PDA dock (platform) endpoints under /cloudService/web/pdaPlatform: queries for
 * platform groups, work data and queues, and job state changes such as calling a number, moving,
 * skipping, suspending, starting and finishing work. Each handler is tagged with a query or an
 * update permission string. Most mutating handlers resolve the dm_user_token header through the
 * inherited getLoginUser and attach the user to the request object before delegating. Several then
 * pass the job returned by PlatformJobService to a follow-up call, either sendInPark or
 * cancelInPark, and calling a number may also bind the order in WMS. All handlers wrap their
 * results in ApiResponse.success.
 */
package com.evlavik.cloud.web;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.Platform;
import com.evlavik.dao.business.model.PlatformGroup;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.business.model.PlatformWmsJob;
import com.evlavik.dao.web.reqeust.JobOperateDTO;
import com.evlavik.dao.web.reqeust.PlatformDataDTO;
import com.evlavik.dao.web.response.PlatformWorkVO;
import com.evlavik.service.business.PlatformGroupService;
import com.evlavik.service.business.PlatformJobService;
import com.evlavik.service.business.PlatformService;
import com.evlavik.service.business.PlatformShowParamService;
import com.evlavik.service.business.PlatformWmsJobService;
import com.evlavik.service.business.third.WmsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = { "【公众号】PDA月台业务" })
@Trace(exclude = true)
@RestController
@RequestMapping("/cloudService/web/pdaPlatform")
@LoginNoRequired
public class PdaPlatformController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(PdaPlatformController.class);

    @Autowired
    private PlatformJobService platformJobService;
    @Autowired
    private PlatformGroupService platformGroupService;
    @Autowired
    private PlatformShowParamService platformShowParamService;
    @Autowired
    private PlatformService platformService;
    @Autowired
    private PlatformWmsJobService platformWmsJobService;
    @Autowired
    private WmsService wmsService;

    @ApiOperation("获取月台组信息")
    @PostMapping("/getPlatformGroupList")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<List<PlatformGroup>> getPlatformGroupList(@RequestBody PlatformDataDTO platformDataDTO,@RequestHeader("dm_user_token") String token) {
        // The resolved login user is passed to the group service as a separate argument, next to
        // the filter DTO.
        return ApiResponse.success(platformGroupService.getAllPlatformGroup(platformDataDTO,getLoginUser(token)));
    }

    @ApiOperation("获取月台任务信息")
    @GetMapping("/getPlatformWorkData")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<PlatformWorkVO> getPlatformWorkData(@RequestParam Integer platformId,@RequestHeader("dm_user_token") String token) {
        // Only platformId reaches the service; the token is not resolved here.
        return ApiResponse.success(platformJobService.getPlatformWorkVOById(platformId));
    }

    @ApiOperation("更新月台配置信息")
    @GetMapping("/updUserPlatformConfig")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse updUserPlatformConfig(@RequestParam List<Integer> ids,@RequestHeader("dm_user_token") String token) {
        // Spring binds ids from repeated or comma-separated parameters, so ?ids=1&ids=2 and
        // ?ids=1,2 both give [1, 2]; the configuration is saved against the resolved login user.
        platformShowParamService.updUserConfig(ids,getLoginUser(token));
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("修改禁启用状态")
    @PostMapping("/updPlatformStatus")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse updPlatformStatus(@RequestBody Platform platform,@RequestHeader("dm_user_token") String token) {
        // The operator is stored on the Platform entity itself, so updateStatusById reads it from
        // the object it receives.
        platform.setLoginUserInfo(getLoginUser(token));
        platformService.updateStatusById(platform);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("车辆排队情况")
    @PostMapping("/platformLineUpPage")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<PageData<PlatformJob>> platformLineUpPage(@RequestBody PageWrap<PlatformJob> pageWrap,@RequestHeader("dm_user_token") String token) {
        // This uses the same service method as platformCallList, so for the same wrapper both
        // endpoints return the same paged PlatformJob data.
        return ApiResponse.success(platformJobService.platformCallList(pageWrap));
    }

    @ApiOperation("叫号列表")
    @PostMapping("/platformCallList")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<PageData<PlatformJob>> platformCallList(@RequestBody PageWrap<PlatformJob> pageWrap,@RequestHeader("dm_user_token") String token) {
        return ApiResponse.success(platformJobService.platformCallList(pageWrap));
    }

    @ApiOperation("叫号入园")
    @PostMapping("/platformInPark")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformInPark(@RequestBody JobOperateDTO jobOperateDTO,@RequestHeader("dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        // The job returned after the in-park update is the one handed to sendInPark, so the
        // follow-up sees the updated state.
        PlatformJob platformJob = platformJobService.platformInPark(jobOperateDTO);
        platformJobService.sendInPark(platformJob);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("月台叫号")
    @PostMapping("/platformCallNumber")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformCallNumber(@RequestBody JobOperateDTO jobOperateDTO,@RequestHeader("dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        // The job is loaded before platformCallNumber runs, so the status check below sees the
        // status the job had before this call, not after it.
        PlatformJob oldPlatformJob = platformJobService.findById(jobOperateDTO.getJobId());
        PlatformJob platformJob = platformJobService.platformCallNumber(jobOperateDTO);
        // sendInPark runs only when the job was in WAIT_CALL before the call; a job called again
        // from any other status skips it.
        if(Constants.equalsInteger(oldPlatformJob.getStatus(),Constants.PlatformJobStatus.WAIT_CALL.getKey())){
            platformJobService.sendInPark(platformJob);
        }
        // The WMS bind needs both conditions: the type is not Constants.FOUR and billCode has
        // non-whitespace text. A billCode of " " counts as blank under StringUtils.isNotBlank and
        // skips the bind.
        if(!Constants.equalsInteger(platformJob.getType(),Constants.FOUR) && StringUtils.isNotBlank(platformJob.getBillCode())){
            wmsService.orderPlatformBind(platformJob);
        }
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("转移月台")
    @PostMapping("/platformMove")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformMove(@RequestBody JobOperateDTO jobOperateDTO,@RequestHeader("dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        // Unlike calling a number or finishing work, a move triggers no follow-up sendInPark or
        // cancelInPark from this controller.
        platformJobService.platformMove(jobOperateDTO);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("月台过号")
    @PostMapping("/platformOverNumber")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformOverNumber(@RequestBody JobOperateDTO jobOperateDTO,@RequestHeader("dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        PlatformJob platformJob = platformJobService.platformOverNumber(jobOperateDTO);
        // Skipping a number is followed by cancelInPark on the returned job, where calling a
        // number is followed by sendInPark.
        platformJobService.cancelInPark(platformJob);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("异常挂起")
    @PostMapping("/platformErr")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse platformErr(@RequestBody JobOperateDTO jobOperateDTO,@RequestHeader("dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        // The suspension is delegated with no follow-up call.
        platformJobService.platformErr(jobOperateDTO);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("手动开始作业")
    @PostMapping("/beginWork")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse beginWork(@RequestBody JobOperateDTO jobOperateDTO,@RequestHeader("dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        PlatformJob platformJob = platformJobService.beginWork(jobOperateDTO);
        // Starting work also ends with cancelInPark, just like skipping a number.
        platformJobService.cancelInPark(platformJob);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("完成作业")
    @PostMapping("/finishWork")
    @CloudRequiredPermission("business:platform:update")
    public ApiResponse finishWork(@RequestBody JobOperateDTO jobOperateDTO,@RequestHeader("dm_user_token") String token) {
        jobOperateDTO.setLoginUserInfo(getLoginUser(token));
        PlatformJob platformJob = platformJobService.finishWork(jobOperateDTO);
        // Finishing work ends with sendInPark on the returned job, the same follow-up used after
        // calling a number into the park.
        platformJobService.sendInPark(platformJob);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("WMS运输单详情")
    @GetMapping("/wmsJobDetail")
    @CloudRequiredPermission("business:platform:query")
    public ApiResponse<PlatformWmsJob> wmsJobDetail( @RequestParam Integer id) {
        // This handler takes no token header; only the id is passed to findByDetailId.
        return ApiResponse.success(platformWmsJobService.findByDetailId(id));
    }
}

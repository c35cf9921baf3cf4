/*
 * Serves a logistics driver's public-account pages over REST: each handler takes the token from
 * the dm_user_token header, resolves the caller with BaseController's getLoginUser, writes that
 * identity onto the request DTO or passes it alongside, then wraps the service result in
 * ApiResponse.success. Booking actions go to PlatformBooksService, while job actions go to
 * PlatformJobService and first run checkDriver with the job id and caller so the action runs only
 * after that check returns. The large-screen and timer endpoints take no token at all.
 */
package com.evlavik.cloud.web;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.DateUtil;
import com.evlavik.dao.business.model.PlatformBooks;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.business.model.PlatformReason;
import com.evlavik.dao.business.model.PlatformWmsJob;
import com.evlavik.dao.business.vo.LargeScreenDataVO;
import com.evlavik.dao.web.reqeust.ConfirmTaskDTO;
import com.evlavik.dao.web.reqeust.JobDetailDTO;
import com.evlavik.dao.web.reqeust.LineUpDetailDTO;
import com.evlavik.dao.web.reqeust.PlatformBooksApplyDTO;
import com.evlavik.dao.web.reqeust.PlatformBooksCheckNumDTO;
import com.evlavik.dao.web.reqeust.RevokeDTO;
import com.evlavik.dao.web.reqeust.SignInDTO;
import com.evlavik.dao.web.response.DriverHomeVO;
import com.evlavik.dao.web.response.LineUpVO;
import com.evlavik.service.business.PlatformBooksService;
import com.evlavik.service.business.PlatformJobService;
import com.evlavik.service.business.PlatformReasonService;
import com.evlavik.service.business.PlatformWmsJobService;
import com.evlavik.service.business.VisitsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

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

/**
 * Every handler sits under /cloudService/web/driverPlatform; all but the last two declare the
 * dm_user_token header, which Spring treats as required by default, so a request without it is
 * rejected before the method runs.
 */
@Api(tags = { "【公众号】物流车司机业务" })
@Trace(exclude = true)
@RestController
@RequestMapping("/cloudService/web/driverPlatform")
@LoginNoRequired
public class DriverPlatformController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(DriverPlatformController.class);

    @Autowired
    private VisitsService visitsService;
    // Injected by field; platformJobService serves both the driver check and the job actions
    // below.
    @Autowired
    private PlatformJobService platformJobService;
    @Autowired
    private PlatformBooksService platformBooksService;
    @Autowired
    private PlatformReasonService platformReasonService;
    @Autowired
    private PlatformWmsJobService platformWmsJobService;

    @ApiOperation("入园原因")
    @GetMapping("/platformReasonList")
    public ApiResponse<List<PlatformReason>> platformReasonList(@RequestHeader("dm_user_token") String token) {
        // The token is demanded but not read here; null is passed instead of a filter object,
        // leaving the service to decide what list that yields.
        List<PlatformReason> platformReasons = platformReasonService.findList(null);
        return ApiResponse.success(platformReasons);
    }

    @ApiOperation("司机首页信息")
    @GetMapping("/driverHome")
    public ApiResponse<DriverHomeVO> driverHome(@RequestHeader("dm_user_token") String token) {
        // The home data is built solely from the resolved login user, not from any request input.
        DriverHomeVO driverHomeVO = platformJobService.getDriverHome(getLoginUser(token));
        return ApiResponse.success(driverHomeVO);
    }

    @ApiOperation("查询可预约量")
    @PostMapping("/checkSurplusNum")
    public ApiResponse<BigDecimal> checkSurplusNum(@RequestBody PlatformBooksCheckNumDTO platformBooksCheckNumDTO,
            @RequestHeader("dm_user_token") String token) {
        // The header is required but unused; the remaining bookable quantity comes back as a
        // BigDecimal straight from checkNum.
        return ApiResponse.success(platformBooksService.checkNum(platformBooksCheckNumDTO));
    }

    @ApiOperation("物流车预约")
    @PostMapping("/apply")
    public ApiResponse<Integer> apply(@RequestBody PlatformBooksApplyDTO platformBooksApplyDTO,
            @RequestHeader("dm_user_token") String token) {
        LoginUserInfo loginUserInfo = getLoginUser(token);
        // User id and driver id are both overwritten with the caller's member id, so whatever the
        // client put in those body fields is discarded.
        platformBooksApplyDTO.setUserId(loginUserInfo.getMemberId());
        platformBooksApplyDTO.setDriverId(loginUserInfo.getMemberId());
        return ApiResponse.success(platformBooksService.apply(platformBooksApplyDTO));

    }

    @ApiOperation("物流车预约修改")
    @PostMapping("/applyEdit")
    public ApiResponse<Integer> applyEdit(@RequestBody PlatformBooksApplyDTO platformBooksApplyDTO,
            @RequestHeader("dm_user_token") String token) {
        LoginUserInfo loginUserInfo = getLoginUser(token);
        // Same identity overwrite as apply, done before edit so the service sees the caller rather
        // than client-supplied ids.
        platformBooksApplyDTO.setUserId(loginUserInfo.getMemberId());
        platformBooksApplyDTO.setDriverId(loginUserInfo.getMemberId());
        return ApiResponse.success(platformBooksService.edit(platformBooksApplyDTO));

    }

    @ApiOperation("物流车预约记录")
    @PostMapping("/page")
    public ApiResponse<PageData<PlatformBooks>> findPage(@RequestBody PageWrap<PlatformBooks> pageWrap,
            @RequestHeader("dm_user_token") String token) {
        LoginUserInfo loginUserInfo = getLoginUser(token);
        // getModel() is dereferenced, so the body must carry a model; the query date becomes 30
        // days before now and the driver phone becomes the caller's mobile, replacing client
        // values.
        pageWrap.getModel().setQueryDate(DateUtil.getBeforDay(new Date(),30));
        pageWrap.getModel().setDriverPhone(loginUserInfo.getMobile());
        return ApiResponse.success(  platformBooksService.findPage(pageWrap) );

    }

    @ApiOperation("物流车预约详情")
    @GetMapping("/getDetail")
    public ApiResponse<PlatformBooks> getDetail(@RequestParam Integer id,@RequestHeader("dm_user_token") String token) {
        // The caller's member id travels with the booking id, so the service gets both, not the id
        // alone.
        PlatformBooks platformBooks = platformBooksService.getDetail(id, getLoginUser(token).getMemberId());
        return ApiResponse.success(platformBooks);
    }

    @ApiOperation("物流车预约撤销")
    @PostMapping("/revoke")
    public ApiResponse revoke(@RequestBody RevokeDTO revokeDTO,@RequestHeader("dm_user_token") String token) {
        // The whole LoginUserInfo goes to revoke; the reply is a fixed success message, with no
        // result from the service.
        platformBooksService.revoke(revokeDTO,getLoginUser(token));
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("任务确认")
    @PostMapping("/confirmTask")
    public ApiResponse confirmTask(@RequestBody ConfirmTaskDTO confirmTaskDTO,@RequestHeader("dm_user_token") String token) {
        // The user must be stored on the DTO first, because the next line reads it back for
        // checkDriver; reversing them would hand checkDriver whatever the body held.
        confirmTaskDTO.setLoginUserInfo(getLoginUser(token));
        platformJobService.checkDriver(confirmTaskDTO.getJobId(), confirmTaskDTO.getLoginUserInfo());
        platformJobService.confirmTask(confirmTaskDTO);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("任务签到")
    @PostMapping("/signIn")
    public ApiResponse signIn(@RequestBody SignInDTO signInDTO,@RequestHeader("dm_user_token") String token) {
        signInDTO.setLoginUserInfo(getLoginUser(token));
        // Same order as confirmTask: identity set, driver checked, then signIn runs with the DTO
        // still carrying the user.
        platformJobService.checkDriver(signInDTO.getJobId(), signInDTO.getLoginUserInfo());
        platformJobService.signIn(signInDTO);
        return ApiResponse.success("操作成功");
    }

    @ApiOperation("任务详情")
    @PostMapping("/jobDetail")
    public ApiResponse<PlatformJob> jobDetail(@RequestBody JobDetailDTO jobDetailDTO,@RequestHeader("dm_user_token") String token) {
        // JobDetailDTO carries no user, so the caller is checked against the job id separately
        // before the detail is fetched.
        platformJobService.checkDriver(jobDetailDTO.getJobId(), getLoginUser(token));
        return ApiResponse.success(platformJobService.getDetail(jobDetailDTO));
    }

    @ApiOperation("查询排队情况")
    @PostMapping("/lineUpDetail")
    public ApiResponse<LineUpVO> lineUpDetail(@RequestBody LineUpDetailDTO lineUpDetailDTO, @RequestHeader("dm_user_token") String token) {
        // The queue view is fetched only after the caller passes checkDriver for that job.
        platformJobService.checkDriver(lineUpDetailDTO.getJobId(), getLoginUser(token));
        return ApiResponse.success(platformJobService.lineUpDetail(lineUpDetailDTO));
    }

    @ApiOperation("WMS运输单详情")
    @GetMapping("/wmsJobDetail")
    public ApiResponse<PlatformWmsJob> wmsJobDetail( @RequestParam Integer id,@RequestHeader("dm_user_token") String token) {
        // The WMS record is loaded first because the job id needed for the driver check only comes
        // from it.
        PlatformWmsJob wmsJob = platformWmsJobService.findByDetailId(id);
        // If no record matches the id, null is passed as the job id and the response then carries
        // a null body.
        platformJobService.checkDriver(wmsJob == null ? null : wmsJob.getJobId(), getLoginUser(token));
        return ApiResponse.success(wmsJob);
    }

    @LoginNoRequired
    @ApiOperation("签到大屏数据")
    @GetMapping("/getLargeScreenData")
    public ApiResponse<LargeScreenDataVO> getLargeScreenData() {
        // Takes no token and resolves no user; the screen data depends on nothing from the
        // request.
        return ApiResponse.success(platformJobService.getLargeScreenData());
    }

    @LoginNoRequired
    @ApiOperation("月台任务测试定时方法")
    @GetMapping("/testTimer")
    public ApiResponse testTimer(Integer type) {
        // 1, 2 and 3 select timeOutWork, timeOutCallIn and timeOutReport; any other value runs
        // none of them yet still returns the success message.
        if(Constants.equalsInteger(type,1)){
            platformJobService.timeOutWork();
        }else if(Constants.equalsInteger(type,2)){
            platformJobService.timeOutCallIn();
        }else if(Constants.equalsInteger(type,3)){
            platformJobService.timeOutReport();
        }
        return ApiResponse.success("操作成功");
    }
}

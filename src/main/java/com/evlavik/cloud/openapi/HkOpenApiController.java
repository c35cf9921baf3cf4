/*
 * Serves a security platform's dashboard and single sign-on under /cloudService/hk/api, with every
 * endpoint marked @LoginNoRequired. For sign-on, decodeToken wraps the incoming token and hands it
 * to decodeTokenForHk. That method looks up "hk_token_" plus the token in Redis and verifies the
 * stored value with DESUtil to get a username. It then checks that the user exists and is enabled,
 * and deletes the Redis key. Each remaining endpoint also carries @PreventRepeat, passes its
 * request to a business service and wraps the result in ApiResponse.success.
 */
package com.evlavik.cloud.openapi;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.api.BaseController;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.DESUtil;
import com.evlavik.dao.openapi.request.CarLogsListRequest;
import com.evlavik.dao.openapi.request.CarNumByStatusRequest;
import com.evlavik.dao.openapi.request.GasByMonthRequest;
import com.evlavik.dao.openapi.request.HkBaseTokenRequest;
import com.evlavik.dao.openapi.request.PlatformDataInfoRequest;
import com.evlavik.dao.openapi.request.PlatformDataListRequest;
import com.evlavik.dao.openapi.request.PlatformNumByStatusRequest;
import com.evlavik.dao.openapi.request.PlatformOrderNumByDateRequest;
import com.evlavik.dao.openapi.request.PlatformQueuingListRequest;
import com.evlavik.dao.openapi.request.PlatformWarnEventListRequest;
import com.evlavik.dao.openapi.request.WaterByMonthRequest;
import com.evlavik.dao.openapi.response.CarLogsListResponse;
import com.evlavik.dao.openapi.response.CarNumByStatusResponse;
import com.evlavik.dao.openapi.response.GasByMonthResponse;
import com.evlavik.dao.openapi.response.PlatformDataInfoResponse;
import com.evlavik.dao.openapi.response.PlatformDataListResponse;
import com.evlavik.dao.openapi.response.PlatformLastMonthListResponse;
import com.evlavik.dao.openapi.response.PlatformNumByStatusResponse;
import com.evlavik.dao.openapi.response.PlatformOrderNumByDateResponse;
import com.evlavik.dao.openapi.response.PlatformQueuingListResponse;
import com.evlavik.dao.openapi.response.PlatformStatusListResponse;
import com.evlavik.dao.openapi.response.PlatformWarnEventListResponse;
import com.evlavik.dao.openapi.response.WaterByMonthResponse;
import com.evlavik.dao.system.model.SystemUser;
import com.evlavik.service.business.InterfaceLogService;
import com.evlavik.service.business.PlatformJobService;
import com.evlavik.service.business.PlatformLogService;
import com.evlavik.service.business.PlatformService;
import com.evlavik.service.business.PlatformWarnEventService;
import com.evlavik.service.business.PlatformWaterGasService;
import com.evlavik.service.system.SystemUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 提供安防平台对接接口
 */
@Api(tags = "提供安防平台对接接口（数据大屏基础数据等）")
@RestController
@RequestMapping("/cloudService/hk/api")
public class HkOpenApiController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(HkOpenApiController.class);

    @Autowired
    private PlatformService platformService;
    @Autowired
    private InterfaceLogService interfaceLogService;
    @Autowired
    private PlatformLogService platformLogService;
    @Autowired
    private PlatformJobService platformJobService;
    @Autowired
    private PlatformWarnEventService platformWarnEventService;
    @Autowired
    private PlatformWaterGasService platformWaterGasService;
    @Autowired
    private SystemUserService systemUserService;
    @Autowired
    private SystemDictDataBiz systemDictDataBiz;
    /**
     * Holds the sign-on tokens under keys "hk_token_" plus the caller's token; decodeTokenForHk
     * reads the stored value as a String and removes the key after a successful exchange.
     */
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Turns any thrown exception into code "-1" with a generic message, so callers see only the
     * result map and never an error status.
     */
    @LoginNoRequired
    @ApiOperation("token解析")
    @GetMapping("/water/decodeToken")
    public Map<String, Object> decodeToken(@RequestParam String token){
        log.info("【安防平台单点登录token解析】=================");
        // Set to 0 on entry and to 1 only when an exception is caught; a "-1" or "-2" result
        // returned normally by decodeTokenForHk is still logged with 0.
        int success = 0;
        Map<String, Object> result = new HashMap<>();
        try {
            HkBaseTokenRequest hkBaseTokenRequest = new HkBaseTokenRequest();
            hkBaseTokenRequest.setToken(token);
            // Replaces the local map; if decodeTokenForHk throws, result is still the empty map
            // created above, which the catch blocks then fill with the failure code.
            result = decodeTokenForHk(hkBaseTokenRequest);
        } catch (BusinessException e) {
            log.error("【安防平台】单点登录token解===失败："+e.getMessage());
            success = 1;
            result.put("code", "-1");
            result.put("msg", "token解析失败");
            return result;
        } catch (Exception e) {
            log.error("【安防平台】单点登录token解析===失败："+e.getMessage());
            e.printStackTrace();
            success = 1;
            result.put("code", "-1");
            result.put("msg", "token解析失败");
            return result;
        } finally {
            // The finally block also runs when a catch block returns, so the interface log records
            // every call: the raw token, the flag and the serialized map.
            interfaceLogService.saveInterfaceLog("/hk/api/water/decodeToken", "【安防平台】单点登录token解析", token, success, JSONObject.toJSONString(result), Constants.INTERFACE_HK);
        }
        return result;
    }

    /**
     * Each check returns early with code "-1" (missing or unverifiable token, unknown user) or
     * "-2" (disabled user). Only a call that passes all of them gets code "0" with data.userId.
     * For example, an unknown username yields {"code":"-1","msg":"token参数为空"} and leaves the Redis
     * entry in place.
     */
    public Map<String, Object> decodeTokenForHk(HkBaseTokenRequest hkBaseTokenRequest) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", "0");
        result.put("msg", "success");
        if (Objects.isNull(hkBaseTokenRequest) || StringUtils.isBlank(hkBaseTokenRequest.getToken())) {
            result.put("code", "-1");
            result.put("msg", "token参数为空");
            return result;
        }
        // The caller's token is only a lookup key; the value stored under it is what gets
        // verified. A non-String value fails the cast with ClassCastException, which decodeToken
        // catches as a generic failure.
        String redisToken = (String) redisTemplate.opsForValue().get("hk_token_" + hkBaseTokenRequest.getToken());
        if (StringUtils.isBlank(redisToken)) {
            result.put("code", "-1");
            result.put("msg", "token无效!");
            return result;
        }
        // A blank username from verification is treated the same as an empty token parameter.
        String userName = DESUtil.verifyHkToken(redisToken);
        if (StringUtils.isBlank(userName)) {
            result.put("code", "-1");
            result.put("msg", "token参数为空");
            return result;
        }
        // The lookup matches on username and excludes rows flagged deleted, so a deleted user
        // fails as unknown.
        SystemUser systemUser = new SystemUser();
        systemUser.setUsername(userName);
        systemUser.setDeleted(Boolean.FALSE);
        SystemUser queryBean = systemUserService.findOne(systemUser);
        if (Objects.isNull(queryBean)) {
            result.put("code", "-1");
            result.put("msg", "token参数为空");
            return result;
        }
        // A status of 1 marks the account as disabled; the token is kept in Redis in this case
        // too.
        if (Constants.equalsInteger(queryBean.getStatus(), 1)) {
            result.put("code", "-2");
            result.put("msg", "用户已禁用");
            return result;
        }
        // Runs only after every check passes, making the token single-use: a second call with the
        // same token finds no key and gets "token无效!".
        redisTemplate.delete("hk_token_" + hkBaseTokenRequest.getToken());
        Map<String, Object> data = new HashMap<>();
        // userId carries the username recovered from the token, not a numeric identifier.
        data.put("userId", userName);
        result.put("data", data);
        return result;
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【用水量】本月、上月和去年同月")
    @PostMapping("/water/dataByMonth")
    public ApiResponse<WaterByMonthResponse> waterDataByMonth(@RequestBody WaterByMonthRequest param) {
        // Returns the water usage for the current month, the previous month and the same month
        // last year, as computed by the service from the request.
        return ApiResponse.success(platformWaterGasService.waterDataByMonth(param));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【用水量】近12个月用水量信息列表")
    @PostMapping("/water/lastMonthsDataList")
    public ApiResponse<List<PlatformLastMonthListResponse>> lastMonthsWaterList() {
        // Argument 0 selects water; the gas endpoint calls the same service method with 1.
        return ApiResponse.success(platformWaterGasService.getPlatformLastMonthListResponse(0));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【用气量】本月、上月和去年同月")
    @PostMapping("/gas/dataByMonth")
    public ApiResponse<GasByMonthResponse> gasDataByMonth(@RequestBody GasByMonthRequest param) {
        return ApiResponse.success(platformWaterGasService.gasDataByMonth(param));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【用气量】近12个月用气量信息列表")
    @PostMapping("/gas/lastMonthsDataList")
    public ApiResponse<List<PlatformLastMonthListResponse>> lastMonthsGasList() {
        // Same twelve-month listing as the water endpoint, switched to gas by the argument 1.
        return ApiResponse.success(platformWaterGasService.getPlatformLastMonthListResponse(1));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【月台】按天统计运单请求参数")
    @PostMapping("/platform/orderNumByDate")
    public ApiResponse<PlatformOrderNumByDateResponse> orderNumByDate(@RequestBody PlatformOrderNumByDateRequest param) {
        // Per-day waybill counts, computed entirely by the job service from the request.
        return ApiResponse.success(platformJobService.orderNumByDate(param));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【月台】月台状态数量统计")
    @PostMapping("/platform/totalNumByStatus")
    public ApiResponse<PlatformNumByStatusResponse> totalNumByStatus(@RequestBody PlatformNumByStatusRequest param) {
        return ApiResponse.success(platformService.getPlatformNumByStatusResponse());
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【月台】月台当前作业信息列表")
    @PostMapping("/platform/workingDataList")
    public ApiResponse<List<PlatformDataListResponse>> workingDataList(@RequestBody PlatformDataListRequest param) {
        // Lists current platform jobs; the service filters them with the PlatformDataListRequest.
        return ApiResponse.success(platformJobService.platformWorkingDataList(param));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【月台】月台作业详情信息")
    @PostMapping("/platform/workDataInfo")
    public ApiResponse<PlatformDataInfoResponse> workDataInfo(@RequestBody PlatformDataInfoRequest param) {
        // The PlatformDataInfoRequest argument makes Java pick a different overload from the list
        // endpoint above, one that returns a single PlatformDataInfoResponse.
        return ApiResponse.success(platformJobService.platformWorkingDataList(param));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【月台】当前车辆状态数量统计")
    @PostMapping("/platform/carStatusNum")
    public ApiResponse<CarNumByStatusResponse> carStatusNum(@RequestBody CarNumByStatusRequest param) {
        // Vehicle counts per status, taken from the job service.
        return ApiResponse.success(platformJobService.carStatusNum(param));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【月台】车辆事件列表数据集合（最新N条）")
    @PostMapping("/platform/carLogsList")
    public ApiResponse<List<CarLogsListResponse>> carLogsList(@RequestBody CarLogsListRequest param) {
        // Latest vehicle events; how many are returned is settled by the log service from the
        // request.
        return ApiResponse.success(platformLogService.getCarLogsListResponse(param));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【月台】排队队列列表集合")
    @PostMapping("/platform/queueList")
    public ApiResponse<PlatformQueuingListResponse> queueList(@RequestBody PlatformQueuingListRequest param) {
        // Returns the current queue as one response object, built by the job service.
        return ApiResponse.success(platformJobService.queueList(param));
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【月台】预警事件集合列表")
    @PostMapping("/platform/warningEventList")
    public ApiResponse<List<PlatformWarnEventListResponse>> warningEventList(@RequestBody PlatformWarnEventListRequest param) {
        return ApiResponse.success(platformWarnEventService.findListToHk());
    }

    @LoginNoRequired
    @PreventRepeat
    @ApiOperation("【月台】月台状态")
    @PostMapping("/platform/getStatusList")
    public ApiResponse<List<PlatformStatusListResponse>> getStatusList() {
        // Takes no request body and returns the status of each platform as a list.
        return ApiResponse.success(platformService.getPlatformStatusList());
    }


}

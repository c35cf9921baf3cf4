/*
 * REST endpoints under /cloudService/business/hksync connect this system with the external HK
 * platform. Permission-guarded admin endpoints start full syncs of platforms, devices, parks and
 * visitor privilege groups. Each sync hands the request body to a dedicated hksync service and
 * wraps the string that service returns in a success response. Login-free push endpoints receive
 * event subscription callbacks and pass both the event and the raw servlet response to
 * HkSyncPushServiceImpl. The remaining endpoints build password-free menu links, read menu
 * configuration, and send test or live content to LED screens and broadcasts.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.api.BaseController;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.config.jwt.JwtProperties;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.CustomBroadcastRequest;
import com.evlavik.core.haikang.model.param.request.EventSubRequest;
import com.evlavik.core.haikang.model.param.request.HKGetServiceLoginUrlRequest;
import com.evlavik.core.haikang.model.param.request.ParkListRequest;
import com.evlavik.core.haikang.model.param.request.PlatformStatusRequest;
import com.evlavik.core.haikang.model.param.request.PlatformsListRequest;
import com.evlavik.core.haikang.model.param.request.PrivilegeGroupRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelBodyRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelHeadRequest;
import com.evlavik.core.haikang.model.param.request.TransparentChannelSingleRequest;
import com.evlavik.core.haikang.model.param.request.event.acs.EventAcsRequest;
import com.evlavik.core.haikang.model.param.request.event.parks.EventParkRequest;
import com.evlavik.core.haikang.model.param.request.event.parks.EventPlatformCarsRequest;
import com.evlavik.core.haikang.model.param.request.event.parks.EventPlatformRequest;
import com.evlavik.core.haikang.model.param.request.event.visit.EventVisitIccmRequest;
import com.evlavik.core.haikang.model.param.request.event.visit.EventVisitRequest;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.LoginUserInfo;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.DESUtil;
import com.evlavik.dao.business.model.Device;
import com.evlavik.service.business.DeviceService;
import com.evlavik.service.business.impl.hksync.HkSyncDeviceServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncLoginAuthServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncParkServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncPlatformsServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncPrivilegeServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncPushServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 海康数据同步接口 前端控制器
 * </p>
 *
 */
@Api(tags = "海康数据同步接口")
@RestController
@RequestMapping("/cloudService/business/hksync")
public class HkSyncCloudController extends BaseController {
    /**
     * Used only by doPringParam to log raw callback bodies.
     */
    private static final Logger log  = LoggerFactory.getLogger(HkSyncCloudController.class);
    @Autowired
    private HkSyncPlatformsServiceImpl hkSyncPlatformsService;
    @Autowired
    private HkSyncDeviceServiceImpl hkSyncDeviceService;
    @Autowired
    private HkSyncParkServiceImpl hkSyncParkService;
    @Autowired
    private HkSyncPrivilegeServiceImpl hkSyncPrivilegeService;
    @Autowired
    private HkSyncPushServiceImpl hkSyncPushService;
    @Autowired
    private HkSyncLoginAuthServiceImpl hkSyncLoginAuthService;
    @Autowired
    private SystemDictDataBiz systemDictDataBiz;
    @Autowired
    private DeviceService deviceService;
    /**
     * Used twice by getHkMenuLink: it is handed to DESUtil while the HK token is generated, then
     * used to rewrite the cached login entry for the caller's token.
     */
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;
    /**
     * Its expiration, in milliseconds, becomes the TTL of the rewritten login cache entry, so the
     * refreshed entry lives as long as a normal login session.
     */
    @Autowired
    private JwtProperties jwtProperties;
    /**
     * Passes the listing parameters straight to the platform sync service and returns its result
     * text unchanged inside a success response.
     */
    @PreventRepeat
    @ApiOperation("【海康】全量同步月台信息接口")
    @PostMapping("/syncPlatforms")
    @CloudRequiredPermission("business:hksync:platforms")
    public ApiResponse syncPlatforms(@RequestBody PlatformsListRequest param){
        String result = hkSyncPlatformsService.syncPlatforms(param);
        return ApiResponse.success(result);
    }

    @PreventRepeat
    @ApiOperation("【海康】全量同步月台状态信息接口")
    @PostMapping("/syncPlatformStatus")
    @CloudRequiredPermission("business:hksync:platforms")
    public ApiResponse syncPlatformStatus(@RequestBody PlatformStatusRequest param){
        String result = hkSyncPlatformsService.getPlatformStatus(param);
        return ApiResponse.success(result);
    }


    /**
     * The device's type selects the sync: DEVICE_DOOR syncs access-control devices, DEVICE_LED
     * syncs LED screens and THREE syncs broadcast devices. Any other type, or a null type, runs no
     * sync and still returns success with a null result.
     */
    @PreventRepeat
    @ApiOperation("【海康】全量同步门禁设备接口")
    @PostMapping("/syncDevices")
    @CloudRequiredPermission("business:hksync:device")
    public ApiResponse syncHkDevices(@RequestBody Device param, @RequestHeader("dm_user_token") String token){
        String result = null;
        if(Constants.equalsInteger(param.getType(),Constants.DEVICE_DOOR)){
            result = hkSyncDeviceService.syncHkDevices(param);
        }else if(Constants.equalsInteger(param.getType(),Constants.DEVICE_LED)){
            result = hkSyncDeviceService.syncHkLed(param);
        }else if(Constants.equalsInteger(param.getType(),Constants.THREE)){
            result = hkSyncDeviceService.syncHkBroadcast(param);
        }
        return ApiResponse.success(result);
    }


    /**
     * The username in the body is always overwritten with the logged-in user's name from the
     * token, so the login URL is built for the caller and not for a name the client sends.
     */
    @PreventRepeat
    @ApiOperation("【海康】获取组件授权登录地址接口")
    @PostMapping("/getServiceUrl")
    public ApiResponse getServiceUrl(@RequestBody HKGetServiceLoginUrlRequest param, @RequestHeader("dm_user_token") String token){
        param.setUsername(super.getLoginUser(token).getUsername());
        String result = hkSyncLoginAuthService.getServiceUrl(param);
        return ApiResponse.success(result);
    }

    @PreventRepeat
    @ApiOperation("【海康】全量同步停车库接口")
    @PostMapping("/syncParks")
    @CloudRequiredPermission("business:hksync:park")
    public ApiResponse syncHkParks(@RequestBody ParkListRequest param, @RequestHeader("dm_user_token") String token){
        String result = hkSyncParkService.syncHkParks(param);
        return ApiResponse.success(result);
    }


    @PreventRepeat
    @ApiOperation("【海康】全量同步访客权限组接口")
    @PostMapping("/syncPrivilege")
    @CloudRequiredPermission("business:hksync:privilege")
    public ApiResponse syncPrivilege(@RequestBody PrivilegeGroupRequest param, @RequestHeader("dm_user_token") String token){
        String result = hkSyncPrivilegeService.syncPrivilege(param);
        return ApiResponse.success(result);
    }



    /**
     * Called by the external platform, so it needs no login. The servlet response goes to the push
     * service along with the event, letting the service write its reply directly.
     */
    @ApiOperation("【海康】门禁事件订阅推送对接处理接口")
    @PostMapping("/push/acs")
    @LoginNoRequired
    public ApiResponse pushAcs(HttpServletRequest request, @RequestBody EventAcsRequest param,HttpServletResponse response){
        String result = hkSyncPushService.dealAcsEvent(param,response);
        return ApiResponse.success(result);
    }



    @ApiOperation("【海康】访客事件订阅推送对接处理接口")
    @PostMapping("/push/visit")
    @LoginNoRequired
    public ApiResponse pushVisit(@RequestBody EventVisitRequest param,HttpServletResponse response){
        String result = hkSyncPushService.dealVisitEvent(param,response);
        return ApiResponse.success(result);
    }


    @ApiOperation("【海康】访客ICCM事件订阅推送对接处理接口")
    @PostMapping("/push/visitIccm")
    @LoginNoRequired
    public ApiResponse pushVisitIccm(@RequestBody EventVisitIccmRequest param,HttpServletResponse response){
        String result = hkSyncPushService.dealVisitEventIccm(param,response);
        return ApiResponse.success(result);
    }
    /**
     * The head is fixed to the cld ability, the haixuan_led_net treaty type and one set device
     * index code. Only the body comes from the caller, so this call can reach only that single
     * screen.
     */
    @ApiOperation("【海康】测试LED显示屏")
    @PostMapping("/testLed")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<BaseResponse> testLed(@RequestBody TransparentChannelBodyRequest request, HttpServletResponse response){
        TransparentChannelHeadRequest head =new TransparentChannelHeadRequest();
        head.setAbility("cld");
        head.setTreatyType("haixuan_led_net");
        head.setDeviceIndexCode("6a5498e9df924befbb9530e467e5e809");
        return ApiResponse.success(HKService.transparentchannel(head,request));
    }
    /**
     * Sends the broadcast request directly through HKService and returns the platform's
     * BaseResponse unchanged, without going through any sync service.
     */
    @ApiOperation("【海康】测试广播播报")
    @PostMapping("/testBroadcast")
    @CloudRequiredPermission("business:hksync:test")
    public ApiResponse<BaseResponse> testBroadcast(@RequestBody CustomBroadcastRequest request, HttpServletResponse response){
        return ApiResponse.success(HKService.customBroadcast(request));
    }


    @ApiOperation("【海康】停车场事件订阅推送对接处理接口")
    @PostMapping("/push/parks")
    @LoginNoRequired
    public ApiResponse pushParks(@RequestBody EventParkRequest param,HttpServletResponse response){
        String result = hkSyncPushService.dealParkEvent(param,response);
        return ApiResponse.success(result);
    }



    @ApiOperation("【海康】月台工作状态事件订阅推送对接处理接口")
    @PostMapping("/push/platform/workstatus")
    @LoginNoRequired
    public ApiResponse pushPlatformStatus(@RequestBody EventPlatformRequest param,HttpServletResponse response){
        String result = hkSyncPushService.dealPlatformStatusEvent(param,response);
        return ApiResponse.success(result);
    }


    
    @ApiOperation("【海康】月台车辆状态事件订阅推送对接处理接口")
    @PostMapping("/push/platform/carstatus")
    @LoginNoRequired
    public ApiResponse pushPlatformCarStatus(@RequestBody EventPlatformCarsRequest param,HttpServletResponse response){
        String result = hkSyncPushService.dealPlatformCarsEvent(param,response);
        return ApiResponse.success(result);
    }



    @ApiOperation("【海康test】月台车辆状态事件订阅推送对接处理接口")
    @PostMapping("/push/platform/carstatusTest")
    @LoginNoRequired
    public ApiResponse pushPlatformCarStatus(HttpServletRequest request,HttpServletResponse response){
        this.doPringParam(request,"【海康test】月台车辆状态事件订阅推送对接处理接口:\n");
        return ApiResponse.success(null);
    }

    /**
     * Joins all body lines with no separators between them, then logs at info level. A blank body
     * logs a placeholder line instead. Any read error is caught and logged, never rethrown, so the
     * caller always gets its success response.
     */
    public void doPringParam(HttpServletRequest req,String name) {
        try {
            StringBuilder data = new StringBuilder();
            String line;
            BufferedReader reader = req.getReader();
            while (null != (line = reader.readLine())) {
                data.append(line);
            }
            if(StringUtils.isNotBlank(data.toString())){
                log.info(name+"=================参数："+data.toString());
            }else {
                log.info(name+"=================："+"参数为空");
            }
        } catch (Exception e) {
            log.info(name+"================= 参数异常："+e.getMessage());
        }
    }


    /**
     * Cancels the event subscriptions through the push service. The service is called with no
     * arguments, so the request body has no effect on the call.
     */
    @PreventRepeat
    @ApiOperation("【海康】取消订阅事件")
    @PostMapping("/cancelEventSub")
    @CloudRequiredPermission("business:hksync:event")
    public ApiResponse cancelEventSub(@RequestBody EventSubRequest param,HttpServletResponse response){
        hkSyncPushService.cancelEventSub();
        return ApiResponse.success(null);
    }


    @ApiOperation("获取安防平台系统免密菜单调整地址")
    @GetMapping("/getHkMenuLink")
    @ApiImplicitParams({@ApiImplicitParam(paramType = "query",dataType = "Integer",name = "type",example = "0",value = "菜单类型",required = true)})
    public ApiResponse<String>  getHkMenuLink(Integer type, @RequestHeader("dm_user_token") String token){
          LoginUserInfo loginUserInfo =   getLoginUser(token);
          // Token validity comes from dictionary entry HK_PARAM/HK_TOKEN_VALIDITY and is parsed
          // with Integer.valueOf. A non-numeric value throws NumberFormatException before any URL
          // is built.
          String hkToken = DESUtil.generateTokenToHk(loginUserInfo.getUsername(), Integer.valueOf(systemDictDataBiz.queryByCode("HK_PARAM","HK_TOKEN_VALIDITY").getCode()),redisTemplate);
          // The URL is the HK_HTTPS dictionary value, then HK_HOST, then the menu path that
          // HKService builds for the given type and token, joined with no separator.
          String url = systemDictDataBiz.queryByCode("HK_PARAM","HK_HTTPS").getCode()+systemDictDataBiz.queryByCode("HK_PARAM","HK_HOST").getCode()+HKService.getMenuUrl(type,hkToken);
          try{
              // Stores the new HK token on the session so later calls can use it. The login info
              // is written back under token_<jwt> with the JWT expiration as its TTL, which
              // replaces the cached entry and restarts its lifetime.
              if(redisTemplate!=null && jwtProperties!=null){
                  loginUserInfo.setHkMenuToken(hkToken);
                  String key = "token_"+token;
                  redisTemplate.opsForValue().set(
                          key,
                          JSONObject.toJSONString(loginUserInfo),
                          jwtProperties.getExpiration().longValue(),
                          TimeUnit.MILLISECONDS);
              }
          }catch (  Exception  e){
              e.printStackTrace();
          }
          return ApiResponse.success(url);
    }
    @ApiOperation("获取安防平台系统免密菜单配置")
    @GetMapping("/getHkMenuConfig")
    public ApiResponse<List<Integer>>  getHkMenuConfig(@RequestHeader("dm_user_token") String token){
        LoginUserInfo loginUserInfo =  super.getLoginUser(token);
        List<Integer> menuConfigList =  new ArrayList<>();
        // With no resolvable user or a blank username, the response is an empty list rather than
        // null.
        if(Objects.nonNull(loginUserInfo)
                && StringUtils.isNotBlank(loginUserInfo.getUsername()) ){
            menuConfigList =  hkSyncPlatformsService.getMenuConfig(loginUserInfo.getUsername());
        }
        return ApiResponse.success(menuConfigList);
    }

    /**
     * Hands the single transparent-channel request to DeviceService and always answers success
     * with null data, whatever the service does.
     */
    @ApiOperation("【海康】设置LED屏文案")
    @PostMapping("/setLedContent")
    public ApiResponse<List<Map<String,Object>>>  setLedContent(@RequestBody TransparentChannelSingleRequest body, HttpServletResponse response){
        deviceService.setLedContent(body);
        return ApiResponse.success(null);
    }
}

/*
 * Exposes POST endpoints that pull door devices, parking lots and visitor privilege groups from
 * the 海康 platform, and that receive its pushed access, visitor and parking events. Each handler
 * passes its bound request body to one of four injected hksync service implementations and wraps
 * the returned string with ApiResponse.success. The push handlers also pass the
 * HttpServletResponse to the service, so the service can act on the reply sent back to the
 * platform. Every endpoint carries @PreventRepeat.
 */
package com.evlavik.api.business;

import com.evlavik.api.BaseController;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.haikang.model.param.request.AcsDeviceListRequest;
import com.evlavik.core.haikang.model.param.request.EventSubRequest;
import com.evlavik.core.haikang.model.param.request.ParkListRequest;
import com.evlavik.core.haikang.model.param.request.PrivilegeGroupRequest;
import com.evlavik.core.haikang.model.param.request.event.acs.EventAcsRequest;
import com.evlavik.core.haikang.model.param.request.event.parks.EventParkRequest;
import com.evlavik.core.haikang.model.param.request.event.visit.EventVisitRequest;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.service.business.impl.hksync.HkSyncDeviceServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncParkServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncPrivilegeServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncPushServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 海康数据同步接口
 * </p>
 *

 */
@Api(tags = "海康数据同步接口")
@RestController
@RequestMapping("/business/hksync")
public class HkSyncController extends BaseController{


    /**
     * The work is split across four services: devices, parks, privilege groups, and event push
     * handling, which also covers cancelling subscriptions.
     */
    @Autowired
    private HkSyncDeviceServiceImpl hkSyncDeviceService;
    @Autowired
    private HkSyncParkServiceImpl hkSyncParkService;
    @Autowired
    private HkSyncPrivilegeServiceImpl hkSyncPrivilegeService;
    @Autowired
    private HkSyncPushServiceImpl hkSyncPushService;

    @PreventRepeat
    @ApiOperation("【海康】全量同步门禁设备接口")
    @PostMapping("/syncDevices")
    public ApiResponse syncHkDevices(@RequestBody AcsDeviceListRequest param) {
        // The service's result text is returned unchanged. The parks and privilege endpoints below
        // follow the same pattern.
        String result = hkSyncDeviceService.syncHkDevices(param);
        return ApiResponse.success(result);
    }

    @PreventRepeat
    @ApiOperation("【海康】全量同步停车库接口")
    @PostMapping("/syncParks")
    public ApiResponse syncHkParks(@RequestBody ParkListRequest param) {
        String result = hkSyncParkService.syncHkParks(param);
        return ApiResponse.success(result);
    }

    @PreventRepeat
    @ApiOperation("【海康】全量同步访客权限组接口")
    @PostMapping("/syncPrivilege")
    public ApiResponse syncPrivilege(@RequestBody PrivilegeGroupRequest param) {
        String result = hkSyncPrivilegeService.syncPrivilege(param);
        return ApiResponse.success(result);
    }


    @PreventRepeat
    @ApiOperation("【海康】门禁事件订阅推送对接处理接口")
    @PostMapping("/push/acs")
    public ApiResponse pushAcs(HttpServletRequest request, @RequestBody EventAcsRequest param, HttpServletResponse response) {
        String result = hkSyncPushService.dealAcsEvent(param,response);
        return ApiResponse.success(result);
    }


    @PreventRepeat
    @ApiOperation("【海康】访客事件订阅推送对接处理接口")
    @PostMapping("/push/visit")
    public ApiResponse pushVisit(@RequestBody EventVisitRequest param,HttpServletResponse response) {
        String result = hkSyncPushService.dealVisitEvent(param,response);
        return ApiResponse.success(result);
    }

    @PreventRepeat
    @ApiOperation("【海康】停车场事件订阅推送对接处理接口")
    @PostMapping("/push/parks")
    public ApiResponse pushParks(@RequestBody EventParkRequest param,HttpServletResponse response) {
        String result = hkSyncPushService.dealParkEvent(param,response);
        return ApiResponse.success(result);
    }

    @PreventRepeat
    @ApiOperation("【海康】取消订阅事件")
    @PostMapping("/cancelEventSub")
    public ApiResponse cancelEventSub(@RequestBody EventSubRequest param,HttpServletResponse response) {
        // cancelEventSub takes no arguments, so the bound EventSubRequest body and the response
        // are not read. The endpoint answers with a null payload once the call returns without an
        // exception.
        hkSyncPushService.cancelEventSub();
        return ApiResponse.success(null);
    }

}

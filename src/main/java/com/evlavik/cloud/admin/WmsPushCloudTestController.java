/*
 * Receives WMS push notifications on five POST endpoints that neither parse nor store the body:
 * each passes the request to doPringParam, which logs the raw body under the endpoint's label,
 * then returns a new default WmsBaseResponse. These push endpoints are marked as needing no login.
 * Three TMS endpoints take a JSON request body and forward it unchanged to TmsService, returning
 * its response as is. The TMS endpoints are annotated with the permission key "business:wms:test".
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.tms.model.request.TmsLockStatusQueryRequest;
import com.evlavik.core.tms.model.request.TmsOrderInfoRequest;
import com.evlavik.core.tms.model.request.TmsOrderListRequest;
import com.evlavik.core.tms.model.response.TmsBaseResponse;
import com.evlavik.core.tms.model.response.TmsLockStatusQueryResponse;
import com.evlavik.core.tms.model.response.TmsOrderInfoResponse;
import com.evlavik.core.tms.model.response.TmsOrderListResponse;
import com.evlavik.core.wms.model.response.WmsBaseResponse;
import com.evlavik.service.business.third.TmsService;
import com.evlavik.service.business.third.WmsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedReader;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * WMS推送及TMS接口测试
 */

@Api(tags="WMS平台数据推送接口")
@RestController
@LoginNoRequired
@RequestMapping("/cloudService/wms/test")
public class WmsPushCloudTestController extends BaseController {
    /**
     * Static so the static doPringParam can log through it; every endpoint's output goes to this
     * one logger.
     */
    private static final Logger log = LoggerFactory.getLogger(WmsPushCloudTestController.class) ;
    @Autowired
    private WmsService wmsService;
    @Autowired
    private TmsService tmsService;
    @ApiOperation("【WMS】推送入库单通知任务")
    @PostMapping("/push/inboundNotice")
    @LoginNoRequired
    public WmsBaseResponse inboundNotice(HttpServletRequest request, HttpServletResponse response) {
        // Reading the body here consumes the request stream, so nothing later in this request can
        // read it again.
        doPringParam(request,"【WMS】推送入库单通知任务");
        // The reply does not depend on the body or on whether logging succeeded, because
        // doPringParam swallows its own errors.
        return new  WmsBaseResponse();
    }


    @ApiOperation("【WMS】推送出库单通知任务")
    @LoginNoRequired
    @PostMapping("/push/outboundNotice")
    public WmsBaseResponse outboundNotice(HttpServletRequest request, HttpServletResponse response) {
        doPringParam(request,"【WMS】推送出库单通知任务");
        return new  WmsBaseResponse();
    }

    @ApiOperation("【WMS】推送取消入库单通知任务")
    @LoginNoRequired
    @PostMapping("/push/cancelInbound")
    public WmsBaseResponse cancelInbound(HttpServletRequest request, HttpServletResponse response) {
        doPringParam(request,"【WMS】推送取消入库单通知任务");
        return new  WmsBaseResponse();
    }

    @ApiOperation("【WMS】推送取消出库单通知任务")
    @LoginNoRequired
    @PostMapping("/push/cancelOutbound")
    public WmsBaseResponse cancelOutbound(HttpServletRequest request, HttpServletResponse response) {
        doPringParam(request,"【WMS】推送取消出库单通知任务");
        return new  WmsBaseResponse();
    }

    @ApiOperation("【WMS】推送出入库作业完成通知任务")
    @LoginNoRequired
    @PostMapping("/push/doneTask")
    public WmsBaseResponse doneTask(HttpServletRequest request, HttpServletResponse response) {
        doPringParam(request,"【WMS】推送出入库作业完成通知任务");
        return new  WmsBaseResponse();
    }



    /**
     * The TMS endpoints do no validation or mapping of their own; whatever TmsService returns or
     * throws reaches the caller directly.
     */
    @ApiOperation("【TMS】电子锁上锁时间接口")
    @CloudRequiredPermission("business:wms:test")
    @PostMapping("/tms/lockStatusQuery")
    public TmsBaseResponse<List<TmsLockStatusQueryResponse>> lockStatusQuery(@RequestBody TmsLockStatusQueryRequest request) {
        return  tmsService.lockStatusQuery(request);
    }


    @ApiOperation("【TMS】合同列表接口")
    @CloudRequiredPermission("business:wms:test")
    @PostMapping("/tms/orderList")
    public TmsBaseResponse<List<TmsOrderListResponse>> orderList(@RequestBody TmsOrderListRequest request) {
        return  tmsService.orderList(request);
    }

    @ApiOperation("【TMS】合同详情接口")
    @CloudRequiredPermission("business:wms:test")
    @PostMapping("/tms/orderInfo")
    public TmsBaseResponse<TmsOrderInfoResponse> ordreInfo(@RequestBody TmsOrderInfoRequest request) {
        return  tmsService.orderInfo(request);
    }




    /**
     * Joins every line of the request body and logs it prefixed by name, and never throws, so
     * callers can ignore its outcome.
     */
    public static void  doPringParam(HttpServletRequest request ,String name){
        try {
            StringBuilder data=new StringBuilder();
            // getReader fails if the request's input stream was already taken; the catch below
            // turns that into a log line.
            BufferedReader reader = request.getReader();
            String line;
            // readLine drops line terminators, so a body "{\"a\":1}\n{}" is logged as
            // "{\"a\":1}{}".
            while(null !=(line =  reader.readLine())){
                data.append(line);
            }
            // A body made only of whitespace counts as blank and is logged as empty rather than
            // printed.
            if (StringUtils.isNotBlank(data.toString())) {
                log.info(name + "=================参数：" + data.toString());
            } else {
                log.info(name + "=================：参数为空");
            }
        }catch (Exception e ){
            // Only the exception message is logged, without a stack trace, and the error is not
            // rethrown.
            log.info(name + "================= 参数异常："+e.getMessage());
        }


    }


}

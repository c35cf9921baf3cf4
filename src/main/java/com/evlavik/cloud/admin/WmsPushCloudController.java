/*
 * Receives notices pushed by the WMS platform about inbound orders, outbound orders, cancellations
 * of each and finished tasks, and hands each to WmsService. Every handler follows the same steps:
 * call the matching service method, catch and log any failure, and then in a finally block store
 * an interface log row holding the request JSON, a status flag and the response JSON. Failures are
 * not rethrown, so the caller gets a null response instead of an error. The class-level
 * @LoginNoRequired lets these endpoints be called without a login.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.wms.model.request.WmsActionNoticeRequest;
import com.evlavik.core.wms.model.request.WmsBaseRequest;
import com.evlavik.core.wms.model.request.WmsInboundNoticeRequest;
import com.evlavik.core.wms.model.request.WmsOutboundNoticeRequest;
import com.evlavik.core.wms.model.response.WmsBaseResponse;
import com.evlavik.service.business.third.WmsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * WMS推送数据
 */

@Api(tags="WMS平台数据推送接口")
@RestController
@LoginNoRequired
@RequestMapping("/cloudService/wms")
public class WmsPushCloudController extends BaseController {
    /**
     * Failures are written here and are not passed back to the caller.
     */
    private static final Logger log = LoggerFactory.getLogger(WmsPushCloudController.class) ;
    /**
     * Performs the business handling and also stores the interface log rows.
     */
    @Autowired
    private WmsService wmsService;
    @ApiOperation("【WMS】推送入库单通知任务")
    @PostMapping("/push/inboundNotice")
    @LoginNoRequired
    public WmsBaseResponse inboundNotice(@RequestBody WmsBaseRequest<WmsInboundNoticeRequest>  param) {
        // 0 means the call succeeded and 1 means it failed. It changes to 1 only in a catch block,
        // so the finally block logs the real outcome.
        int success = 0 ;
        // Stays null if the service throws, so both the returned body and the logged response then
        // hold no result.
        WmsBaseResponse result = null ;
        try {
            result = wmsService.inboundNotice(param);
        } catch (BusinessException e) {
            // A BusinessException logs only its message. Any other exception also prints a stack
            // trace.
            log.error("【WMS】推送入库单通知任务===失败："+e.getMessage());
            success = 1    ;
        } catch (Exception e) {
            log.error("【WMS】推送入库单通知任务===失败："+e.getMessage());
            e.printStackTrace();
            success = 1    ;
        }finally {
            // Runs on success and on failure alike. If this call throws, that exception replaces
            // the normal return. The logged path leaves out the /cloudService prefix of the
            // mapping.
            wmsService.saveInterfaceLog("/wms/push/inboundNotice","推送入库单通知任务", JSONObject.toJSONString(param),success, JSONObject.toJSONString(result),1);
        }
        // On failure this returns null, because the exception has already been caught.
        return result;
    }


    /**
     * Same steps as inboundNotice, for outbound order notices.
     */
    @ApiOperation("【WMS】推送出库单通知任务")
    @LoginNoRequired
    @PostMapping("/push/outboundNotice")
    public WmsBaseResponse outboundNotice(@RequestBody WmsBaseRequest<WmsOutboundNoticeRequest>  param) {
        // 0 is success and 1 is failure, as in inboundNotice.
        int success = 0 ;
        WmsBaseResponse result = null ;
        try {
            result = wmsService.outboundNotice(param);
        } catch (BusinessException e) {
            log.error("【WMS】推送出库单通知任务===失败："+e.getMessage());
            success = 1    ;
        } catch (Exception e) {
            log.error("【WMS】推送出库单通知任务===失败："+e.getMessage());
            e.printStackTrace();
            success = 1    ;
        }finally {
            wmsService.saveInterfaceLog("/wms/push/outboundNotice","推送出库单通知任务",JSONObject.toJSONString(param),success, JSONObject.toJSONString(result),1);
        }
        return result;
    }

    /**
     * Cancel inbound, cancel outbound and done-task all take the same WmsActionNoticeRequest body.
     * Only the service method chosen tells them apart.
     */
    @ApiOperation("【WMS】推送取消入库单通知任务")
    @LoginNoRequired
    @PostMapping("/push/cancelInbound")
    public WmsBaseResponse cancelInbound(@RequestBody WmsBaseRequest<WmsActionNoticeRequest>  param) {
        int success = 0 ;
        WmsBaseResponse result = null ;
        try {
            result = wmsService.cancelInbound(param);
        } catch (BusinessException e) {
            log.error("【WMS】推送取消入库单通知任务===失败："+e.getMessage());
            success = 1    ;
        } catch (Exception e) {
            log.error("【WMS】推送取消入库单通知任务===失败："+e.getMessage());
            e.printStackTrace();
            success = 1    ;
        }finally {
            wmsService.saveInterfaceLog("/wms/push/cancelInbound","推送取消入库单通知任务",JSONObject.toJSONString(param),success, JSONObject.toJSONString(result),1);
        }
        return result;
    }

    /**
     * Has the same catch-and-log shape as cancelInbound, but calls cancelOutbound.
     */
    @ApiOperation("【WMS】推送取消出库单通知任务")
    @LoginNoRequired
    @PostMapping("/push/cancelOutbound")
    public WmsBaseResponse cancelOutbound(@RequestBody WmsBaseRequest<WmsActionNoticeRequest>  param) {
        int success = 0 ;
        WmsBaseResponse result = null ;
        try {
            result = wmsService.cancelOutbound(param);
        } catch (BusinessException e) {
            log.error("【WMS】推送取消出库单通知任务===失败："+e.getMessage());
            success = 1    ;
        } catch (Exception e) {
            log.error("【WMS】推送取消出库单通知任务===失败："+e.getMessage());
            e.printStackTrace();
            success = 1    ;
        }finally {
            // The description and path strings set this log row apart from the cancel-inbound one.
            wmsService.saveInterfaceLog("/wms/push/cancelOutbound","推送取消出库单通知任务",JSONObject.toJSONString(param),success, JSONObject.toJSONString(result),1);
        }
        return result;
    }

    /**
     * Reports that an inbound or outbound job has finished. It uses the shared action-notice body
     * and the same logging steps.
     */
    @ApiOperation("【WMS】推送出入库作业完成通知任务")
    @LoginNoRequired
    @PostMapping("/push/doneTask")
    public WmsBaseResponse doneTask(@RequestBody WmsBaseRequest<WmsActionNoticeRequest>  param) {
        int success = 0 ;
        WmsBaseResponse result = null ;
        try {
            result = wmsService.doneTask(param);
        } catch (BusinessException e) {
            log.error("【WMS】推送出入库作业完成通知任务===失败："+e.getMessage());
            success = 1    ;
        } catch (Exception e) {
            log.error("【WMS】推送出入库作业完成通知任务===失败："+e.getMessage());
            e.printStackTrace();
            success = 1    ;
        }finally {
            // This is logged even if doneTask threw, with status flag 1 and no result.
            wmsService.saveInterfaceLog("/wms/push/doneTask","推送出入库作业完成通知任务",JSONObject.toJSONString(param),success, JSONObject.toJSONString(result),1);
        }
        return result;
    }
}

/*
 * Sends SMS and email from four POST endpoints under /cloudService/business/smsEmail. sendSms
 * takes a SmsEmail body and needs no login. The three test endpoints each need the
 * business:smsconfig:test permission and push a phone number or email address plus free-form
 * content. Two of them go through SmsEmailService, and one calls EmayService directly.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.dao.business.model.SmsEmail;
import com.evlavik.service.business.SmsEmailService;
import com.evlavik.service.business.third.EmayService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 短信邮件信息表 前端控制器
 * </p>
 */
@Api(tags = "短信邮件信息表")
@RestController
@RequestMapping("/cloudService/business/smsEmail")
public class SmsEmailColudController extends BaseController {

    @Autowired
    private SmsEmailService smsEmailService;
    @Autowired
    private EmayService emayService;
    /**
     * LoginNoRequired exempts this handler from login, so it takes no token header. PreventRepeat
     * still limits repeat submissions, and whatever the service returns becomes the payload.
     */
    @LoginNoRequired
    @PreventRepeat
    @ApiOperation(value ="发送短信验证码")
    @PostMapping(value = "/sendSms")
    public ApiResponse sendSms(@RequestBody SmsEmail smsEmail){
        return ApiResponse.success(smsEmailService.sendSms(smsEmail));
    }

    @CloudRequiredPermission("business:smsconfig:test")
    @PreventRepeat
    @ApiOperation(value ="自定义短信内容hk")
    @PostMapping(value = "/testSendSmsHk")
    public ApiResponse testSendSmsHk(@RequestBody SmsEmail smsEmail){
        // Calls the third-party service directly with phone then content. Its result is not read,
        // so the response is the same fixed message whenever no exception is thrown.
        emayService.sendSmsByHk(smsEmail.getPhone(),smsEmail.getContent());
        return ApiResponse.success("操作成功");
    }
    @CloudRequiredPermission("business:smsconfig:test")
    @PreventRepeat
    @ApiOperation(value ="自定义短信内容")
    @PostMapping(value = "/testSendSms")
    public ApiResponse testSendSms(@RequestBody SmsEmail smsEmail){
        // Note the argument order: content comes first, then phone, with null for the third
        // argument.
        smsEmailService.sendBillSms(smsEmail.getContent(),smsEmail.getPhone(),null);
        return ApiResponse.success("操作成功");
    }

    @CloudRequiredPermission("business:smsconfig:test")
    @PreventRepeat
    @ApiOperation(value ="自定义邮件内容")
    @PostMapping(value = "/testSendEmail")
    public ApiResponse testSendEmail(@RequestBody SmsEmail smsEmail){
        // Sends content to the given address through SmsEmailService, with null as the third
        // argument. The reply is the same fixed success text whenever no exception is thrown.
        smsEmailService.sendEmail(smsEmail.getEmail(),smsEmail.getContent(),null);
        return ApiResponse.success("操作成功");
    }
}

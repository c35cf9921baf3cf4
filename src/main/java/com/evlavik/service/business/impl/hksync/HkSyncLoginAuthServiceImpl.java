/*
 * Asks HKService for the component login URL and returns its data as given, turning any answer
 * that HKService.ok rejects into a BusinessException that carries the server error code and the
 * platform's message.
 */
package com.evlavik.service.business.impl.hksync;

import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.model.param.request.HKGetServiceLoginUrlRequest;
import com.evlavik.core.haikang.service.HKService;
import org.springframework.stereotype.Service;

/**
 * 海康组件的授权登录
 */
@Service
public class HkSyncLoginAuthServiceImpl {

    /** 平台为该用户给出的组件登录地址 */
    public String getServiceUrl(HKGetServiceLoginUrlRequest request) {
        BaseResponse<String> answer = HKService.serviceLoginUrl(request);
        if (!HKService.ok(answer)) {
            throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "安防平台：" + HKService.msg(answer));
        }
        return answer.getData();
    }
}

/*
 * Exchanges a WeChat web authorization code for the user's openid, for the official account
 * selected by app. The base URL and app id are read from the dictionary on every call, and the
 * secret comes from the Spring environment. RestTemplate fills the {appid}, {secret} and {code}
 * placeholders in that order. Every failure ends in a BusinessException carrying the server-error
 * code.
 */
package com.evlavik.core.wx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * 微信网页授权：code 换 openid。地址与公众号取自字典 WX_PARAM：WX_URL、{app}_APPID；密钥为设置 wx.secret.{app}
 * （app：VISITOR 访客公众号，YW 运维公众号；密钥不放字典，因字典行可公开读取）
 */
@Component
public class WxOauth {

    /**
     * A single RestTemplate with default settings, built here and shared by all calls.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    @Autowired
    private SystemDictDataBiz dict;

    @Autowired
    private Environment env;

    public String openid(String app, String code) {
        String url = param("WX_URL") + "/sns/oauth2/access_token?appid={appid}&secret={secret}&code={code}&grant_type=authorization_code";
        JSONObject answer;
        try {
            // An HTTP or connection error is treated like an empty answer, so both cases are
            // reported the same way below.
            answer = JSON.parseObject(restTemplate.getForObject(url, String.class, param(app + "_APPID"), env.getProperty("wx.secret." + app), code));
        } catch (RestClientException e) {
            answer = null;
        }
        // A reply without openid is a WeChat error; its errmsg goes into the exception message.
        if (answer == null || answer.getString("openid") == null) {
            throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "微信授权失败：" + (answer == null ? "微信无应答" : answer.getString("errmsg")));
        }
        return answer.getString("openid");
    }

    /**
     * Looks up the WX_PARAM entry for label on each call and returns its code field, with no
     * caching.
     */
    private String param(String label) {
        return dict.queryByCode("WX_PARAM", label).getCode();
    }
}

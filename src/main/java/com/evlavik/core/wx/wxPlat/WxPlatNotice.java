/*
 * Sends WeChat template messages for a notice type. send finds the enabled configuration, builds
 * the first and keywordN payload and posts it using an access token from token(). The token and
 * its expiry are cached in this component and shared by all callers. token() refreshes them when
 * they are absent or past expiry. When WeChat rejects the token, send clears it and retries once.
 * Failures never propagate; they are logged and returned as false.
 */
package com.evlavik.core.wx.wxPlat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.dao.business.WxNoticeConfigMapper;
import com.evlavik.dao.business.model.WxNoticeConfig;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * 微信公众号（访客公众号，字典 WX_PARAM 的 WX_URL、VISITOR_APPID，密钥 wx.secret.VISITOR）模板消息，
 * 按微信通知配置（wx_notice_config，obj_type 为通知类型，status 0 启用）发送；access_token 缓存到过期或失效
 */
@Component
public class WxPlatNotice {

    private static final Logger log = LoggerFactory.getLogger(WxPlatNotice.class);

    private final RestTemplate restTemplate = new RestTemplate();

    @Autowired
    private SystemDictDataBiz dict;

    @Autowired
    private Environment env;

    @Autowired
    private WxNoticeConfigMapper configMapper;

    /**
     * Cached access token; null forces token() to fetch a new one.
     */
    private String token;

    /**
     * Epoch millis after which token() fetches a new token.
     */
    private long expires;

    /** first 为配置名称，keyword1、keyword2… 为 values；未配置、停用或无 openid 时不发；失败只记日志，返回是否发出 */
    public boolean send(int objType, String openid, String... values) {
        // limit 1 picks one row when several enabled configurations share the type; with no config
        // or a blank openid nothing is sent.
        WxNoticeConfig config = configMapper.selectOne(new QueryWrapper<WxNoticeConfig>().eq("obj_type", objType).eq("status", 0).last("limit 1"));
        if (config == null || StringUtils.isBlank(openid)) {
            return false;
        }
        // values fill keyword1, keyword2 and so on in order: values ("A", "B") give first = config
        // name, keyword1 = A and keyword2 = B.
        JSONObject data = new JSONObject().fluentPut("first", new JSONObject().fluentPut("value", config.getName()));
        for (int i = 0; i < values.length; i++) {
            data.put("keyword" + (i + 1), new JSONObject().fluentPut("value", values[i]));
        }
        JSONObject message = new JSONObject().fluentPut("touser", openid).fluentPut("template_id", config.getTemplateId()).fluentPut("data", data);
        try {
            JSONObject answer = post(message);
            // On either of these two error codes the cached token is dropped, so the second post
            // fetches a fresh one; the retry happens only once.
            if (answer.getIntValue("errcode") == 40001 || answer.getIntValue("errcode") == 42001) {
                token = null;
                answer = post(message);
            }
            if (answer.getIntValue("errcode") != 0) {
                log.warn("微信模板消息未发出：{}", answer);
            }
            return answer.getIntValue("errcode") == 0;
        } catch (RuntimeException e) {
            log.warn("微信模板消息未发出", e);
            return false;
        }
    }

    private JSONObject post(JSONObject message) {
        return JSON.parseObject(restTemplate.postForObject(param("WX_URL") + "/cgi-bin/message/template/send?access_token={token}", message, String.class, token()));
    }

    /**
     * Synchronized so concurrent senders never fetch new tokens in parallel.
     */
    private synchronized String token() {
        if (token == null || System.currentTimeMillis() > expires) {
            JSONObject answer = JSON.parseObject(restTemplate.getForObject(param("WX_URL") + "/cgi-bin/token?grant_type=client_credential&appid={appid}&secret={secret}",
                    String.class, param("VISITOR_APPID"), env.getProperty("wx.secret.VISITOR")));
            token = answer.getString("access_token");
            // The expiry is pulled 300 seconds early: expires_in 7200 makes the token refresh
            // after 6900 s. A missing expires_in reads as 0, so the expiry is already past and
            // every call fetches again.
            expires = System.currentTimeMillis() + (answer.getLongValue("expires_in") - 300) * 1000;
        }
        return token;
    }

    private String param(String label) {
        return dict.queryByCode("WX_PARAM", label).getCode();
    }
}

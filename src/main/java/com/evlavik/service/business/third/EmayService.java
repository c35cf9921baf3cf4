/*
 * Sends SMS in two ways. One is a form POST to a gateway configured by emay.url, emay.app-id and
 * emay.secret-key. The other goes through the security platform. Every gateway attempt is logged
 * through InterfaceLogService under INTERFACE_SMS, whether it succeeds, returns an error code or
 * fails to connect.
 */
package com.evlavik.service.business.third;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.haikang.model.param.BaseResponse;
import com.evlavik.core.haikang.service.HKService;
import com.evlavik.core.utils.Constants;
import com.evlavik.service.business.InterfaceLogService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 亿美短信网关的简易 HTTP 接口：sign = MD5(appId + secretKey + timestamp)，应答 code 为 SUCCESS 时成功
 */
@Service
public class EmayService {

    private final RestTemplate restTemplate = new RestTemplate();

    @Value("${emay.url}")
    private String url;

    @Value("${emay.app-id}")
    private String appId;

    @Value("${emay.secret-key}")
    private String secretKey;

    @Autowired
    private InterfaceLogService interfaceLogService;

    /** 返回网关的短信 id */
    public String sendSms(String phone, String content) {
        // The same second-precision timestamp goes into both the form and the signature. The two
        // must come from this one value.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("appId", appId);
        form.add("timestamp", timestamp);
        // md5DigestAsHex gives 32 lowercase hex characters of appId, secretKey and timestamp
        // joined without separators. The secret itself is never put in the form.
        form.add("sign", DigestUtils.md5DigestAsHex((appId + secretKey + timestamp).getBytes(StandardCharsets.UTF_8)));
        form.add("mobiles", phone);
        form.add("content", content);
        JSONObject answer = null;
        String text = null;
        // A body that is not JSON throws from parseObject. That is not a RestClientException, so
        // it passes through, and the finally block still logs the raw text as a failure.
        try {
            text = restTemplate.postForObject(url + "/simpleinter/sendSMS", form, String.class);
            answer = JSON.parseObject(text);
        } catch (RestClientException e) {
            // The message is stored before the throw so that the finally block logs it as the
            // response.
            text = e.getMessage();
            throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "短信网关不可用：" + e.getMessage());
        } finally {
            // Runs on every path, including the throw above. It logs success 0 only when the code
            // is SUCCESS. toSingleValueMap keeps the first value for each key.
            interfaceLogService.saveInterfaceLog(url + "/simpleinter/sendSMS", "亿美短信", JSON.toJSONString(form.toSingleValueMap()),
                    answer != null && "SUCCESS".equals(answer.getString("code")) ? 0 : 1, text, Constants.INTERFACE_SMS);
        }
        // Reached only when nothing was thrown. A null or empty body parses to null, and the
        // message then shows null as the code.
        if (answer == null || !"SUCCESS".equals(answer.getString("code"))) {
            throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "短信发送失败：" + (answer == null ? null : answer.getString("code")));
        }
        // Returns the smsId of the first entry in data.
        return answer.getJSONArray("data").getJSONObject(0).getString("smsId");
    }

    /** 经安防平台发送自定义短信 */
    public void sendSmsByHk(String phone, String content) {
        // This path writes nothing to the interface log. Any reply the platform does not accept
        // becomes a BusinessException carrying the platform's message.
        BaseResponse<Object> answer = HKService.sendSms(phone, content);
        if (!HKService.ok(answer)) {
            throw new BusinessException(ResponseStatus.SERVER_ERROR.getCode(), "短信发送失败：" + HKService.msg(answer));
        }
    }
}

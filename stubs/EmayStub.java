package stubs;

import com.alibaba.fastjson.JSON;
import org.springframework.util.DigestUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Emay SMS gateway's plain HTTP interface (EmayService): POST /simpleinter/sendSMS with the form
 * appId, timestamp, sign = MD5(appId + secretKey + timestamp), mobiles, content. It checks the sign against the
 * account of application.yml (emay.*), keeps each message and answers {"code":"SUCCESS","data":[{"mobile","smsId"}]},
 * or {"code":"ERROR_SIGN"}. GET /messages lists what it kept.
 */
public class EmayStub extends StubServer {

    public static final String APP_ID = "EUCP-EMY-SMS1-VISIT";

    public static final String SECRET_KEY = "5F2A8C0E9B3D4716";

    public final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();

    @Override
    protected Answer handle(Call call) {
        if (call.path.equals("/messages")) {
            return Answer.of(JSON.toJSONString(messages));
        }
        Map<String, String> form = form(call.text());
        String sign = DigestUtils.md5DigestAsHex((APP_ID + SECRET_KEY + form.get("timestamp")).getBytes(StandardCharsets.UTF_8));
        if (!APP_ID.equals(form.get("appId")) || !sign.equalsIgnoreCase(form.get("sign"))) {
            return Answer.of("{\"code\":\"ERROR_SIGN\"}");
        }
        form.put("smsId", String.valueOf(messages.size() + 1));
        messages.add(form);
        Map<String, String> sent = new LinkedHashMap<>();
        sent.put("mobile", form.get("mobiles"));
        sent.put("smsId", form.get("smsId"));
        return Answer.of("{\"code\":\"SUCCESS\",\"data\":[" + JSON.toJSONString(sent) + "]}");
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }
}

package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for WeChat's web sign-in (OAuth 2, dictionary rows WX_PARAM/*), which core.wx.WxOauth calls:
 * GET /sns/oauth2/access_token?appid=&secret=&code=&grant_type=authorization_code is answered
 * {access_token, expires_in, refresh_token, openid, scope} for a code held in `codes` (code → openid; each code
 * works once, as on WeChat), else {"errcode":40029,"errmsg":"invalid code"}. A test puts pairs in `codes`; a person
 * POSTs {"code":"...","openid":"..."} to /stub/code. GET / shows the codes not used yet.
 * Template messages (core.wx.wxPlat.WxPlatNotice): GET /cgi-bin/token?grant_type=client_credential&appid=&secret= gives a new
 * access_token; POST /cgi-bin/message/template/send?access_token= keeps the message in `messages` and answers {errcode 0, msgid},
 * or {"errcode":40001} for a token it did not give. GET /stub/messages lists them.
 */
public class WxStub extends StubServer {

    public final Map<String, String> codes = new ConcurrentHashMap<>();

    public final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();

    @Override
    protected Answer handle(Call call) {
        if (call.path.equals("/stub/code")) {
            JSONObject pair = JSON.parseObject(call.text());
            codes.put(pair.getString("code"), pair.getString("openid"));
        }
        if (call.path.equals("/cgi-bin/token")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            return Answer.of(new JSONObject().fluentPut("access_token", token).fluentPut("expires_in", 7200).toJSONString());
        }
        if (call.path.equals("/cgi-bin/message/template/send")) {
            if (!tokens.contains(param(call, "access_token"))) {
                return Answer.of("{\"errcode\":40001,\"errmsg\":\"invalid credential\"}");
            }
            messages.add(JSON.parseObject(call.text()));
            return Answer.of(new JSONObject().fluentPut("errcode", 0).fluentPut("errmsg", "ok").fluentPut("msgid", messages.size()).toJSONString());
        }
        if (call.path.equals("/stub/messages")) {
            return Answer.of(JSON.toJSONString(messages));
        }
        if (!call.path.equals("/sns/oauth2/access_token")) {
            return Answer.of(JSON.toJSONString(codes));
        }
        String code = param(call, "code");
        String openid = code == null ? null : codes.remove(code);
        if (openid == null) {
            return Answer.of("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        }
        return Answer.of(new JSONObject().fluentPut("access_token", UUID.randomUUID().toString()).fluentPut("expires_in", 7200)
                .fluentPut("refresh_token", UUID.randomUUID().toString()).fluentPut("openid", openid).fluentPut("scope", "snsapi_base").toJSONString());
    }

    private static String param(Call call, String name) {
        for (String param : String.valueOf(call.query).split("&")) {
            if (param.startsWith(name + "=")) {
                return param.substring(name.length() + 1);
            }
        }
        return null;
    }
}

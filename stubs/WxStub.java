package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for WeChat's web sign-in (OAuth 2, dictionary rows WX_PARAM/*), which core.wx.WxOauth calls:
 * GET /sns/oauth2/access_token?appid=&secret=&code=&grant_type=authorization_code is answered
 * {access_token, expires_in, refresh_token, openid, scope} for a code held in `codes` (code → openid; each code
 * works once, as on WeChat), else {"errcode":40029,"errmsg":"invalid code"}. A test puts pairs in `codes`; a person
 * POSTs {"code":"...","openid":"..."} to /stub/code. GET / shows the codes not used yet.
 */
public class WxStub extends StubServer {

    public final Map<String, String> codes = new ConcurrentHashMap<>();

    @Override
    protected Answer handle(Call call) {
        if (call.path.equals("/stub/code")) {
            JSONObject pair = JSON.parseObject(call.text());
            codes.put(pair.getString("code"), pair.getString("openid"));
        }
        if (!call.path.equals("/sns/oauth2/access_token")) {
            return Answer.of(JSON.toJSONString(codes));
        }
        String code = null;
        for (String param : String.valueOf(call.query).split("&")) {
            if (param.startsWith("code=")) {
                code = param.substring(5);
            }
        }
        String openid = code == null ? null : codes.remove(code);
        if (openid == null) {
            return Answer.of("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        }
        return Answer.of(new JSONObject().fluentPut("access_token", UUID.randomUUID().toString()).fluentPut("expires_in", 7200)
                .fluentPut("refresh_token", UUID.randomUUID().toString()).fluentPut("openid", openid).fluentPut("scope", "snsapi_base").toJSONString());
    }
}

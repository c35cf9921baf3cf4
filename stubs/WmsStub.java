package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the WMS (dictionary row WMS_PARAM/WMS_URL), which WmsService.orderPlatformBind tells the dock a
 * waybill is called to: POST /orderPlatformBind {carryBillCode, platformId, platformName, carCodeFront} is kept in
 * `binds` by carryBillCode and answered {"code":200,"message":"success"}, or code 500 without a carryBillCode.
 * GET / shows `binds`.
 */
public class WmsStub extends StubServer {

    public final Map<String, JSONObject> binds = new ConcurrentHashMap<>();

    @Override
    protected Answer handle(Call call) {
        if (!call.path.equals("/orderPlatformBind")) {
            return Answer.of(JSON.toJSONString(binds));
        }
        JSONObject bind = JSON.parseObject(call.text());
        if (bind == null || bind.getString("carryBillCode") == null) {
            return Answer.of("{\"code\":500,\"message\":\"carryBillCode为空\"}");
        }
        binds.put(bind.getString("carryBillCode"), bind);
        return Answer.of("{\"code\":200,\"message\":\"success\"}");
    }
}

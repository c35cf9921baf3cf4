package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stands in for the TMS (dictionary row TMS_PARAM/TMS_URL), which TmsService asks about contracts. It answers from
 * the contracts it holds in `orders` (by contractNumber: {contractNumber, status, carCodeFront, driverName, driverPhone,
 * startTime, endTime, lockStatus, lockTime, unlockTime, goods[{name, quantity, unit}]}), as {"code":200,"msg":"success","data":...}:
 * POST /lockStatusQuery {contractNumbers} the named ones; /orderList {carCodeFront?, driverPhone?} those that match;
 * /orderInfo {contractNumber} that one (code 404 when unknown). A test fills `orders`; a person POSTs a JSON array of
 * contracts to /stub/orders to replace them. GET / shows them.
 */
public class TmsStub extends StubServer {

    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    @Override
    protected Answer handle(Call call) {
        JSONObject body = "POST".equals(call.method) && !call.path.startsWith("/stub/") ? JSON.parseObject(call.text()) : null;
        Object data;
        switch (call.path) {
            case "/stub/orders":
                orders.clear();
                JSON.parseArray(call.text(), JSONObject.class).forEach(o -> orders.put(o.getString("contractNumber"), o));
                return Answer.of(JSON.toJSONString(orders));
            case "/lockStatusQuery":
                List<String> numbers = body.getJSONArray("contractNumbers").toJavaList(String.class);
                data = numbers.stream().filter(orders::containsKey).map(orders::get).collect(Collectors.toList());
                break;
            case "/orderList":
                data = orders.values().stream().filter(o -> matches(o, body, "carCodeFront") && matches(o, body, "driverPhone")).collect(Collectors.toList());
                break;
            case "/orderInfo":
                data = orders.get(String.valueOf(body.getString("contractNumber")));
                if (data == null) {
                    return Answer.of("{\"code\":404,\"msg\":\"合同不存在\"}");
                }
                break;
            default:
                return Answer.of(JSON.toJSONString(orders));
        }
        return Answer.of(new JSONObject().fluentPut("code", 200).fluentPut("msg", "success").fluentPut("data", data).toJSONString());
    }

    private static boolean matches(JSONObject order, JSONObject filter, String key) {
        return filter.getString(key) == null || filter.getString(key).equals(order.getString(key));
    }
}
